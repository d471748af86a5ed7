package de.evlabex.paymentsdk.models;

import de.evlabex.paymentsdk.EvlabexPaymentType;
import de.evlabex.paymentsdk.EvlabexTransactionType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * What every gateway payment carries: the merchant account, the request id and its signature
 * (both made by the merchant's backend, never on the device), the transaction type and the amount.
 */
public abstract class EvlabexPayment implements Serializable {

    private String signature;
    private String requestID;
    private String merchantAccountID;
    private EvlabexTransactionType transactionType;
    private BigDecimal amount;
    private String currency;
    private String requestTimeStamp;
    private String requestSignature;
    private String parentTransactionID;
    private List<Notification> notifications;
    private CustomerData accountHolder;
    private CustomerData shippingAddress;
    private Order order;
    private String locale;
    private String merchantAccountResolverCategory;

    protected EvlabexPayment(String signature, String requestID, String merchantAccountID,
                             EvlabexTransactionType transactionType, BigDecimal amount, String currency) {
        this.signature = signature;
        this.requestID = requestID;
        this.merchantAccountID = merchantAccountID;
        this.transactionType = transactionType;
        this.amount = amount;
        this.currency = currency;
    }

    public abstract EvlabexPaymentType getPaymentType();

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public String getMerchantAccountID() {
        return merchantAccountID;
    }

    public void setMerchantAccountID(String merchantAccountID) {
        this.merchantAccountID = merchantAccountID;
    }

    public EvlabexTransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(EvlabexTransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRequestTimeStamp() {
        return requestTimeStamp;
    }

    public void setRequestTimeStamp(String requestTimeStamp) {
        this.requestTimeStamp = requestTimeStamp;
    }

    public String getRequestSignature() {
        return requestSignature;
    }

    public void setRequestSignature(String requestSignature) {
        this.requestSignature = requestSignature;
    }

    public String getParentTransactionID() {
        return parentTransactionID;
    }

    public void setParentTransactionID(String parentTransactionID) {
        this.parentTransactionID = parentTransactionID;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public CustomerData getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(CustomerData accountHolder) {
        this.accountHolder = accountHolder;
    }

    public CustomerData getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(CustomerData shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getMerchantAccountResolverCategory() {
        return merchantAccountResolverCategory;
    }

    public void setMerchantAccountResolverCategory(String merchantAccountResolverCategory) {
        this.merchantAccountResolverCategory = merchantAccountResolverCategory;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
