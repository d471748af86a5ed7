/*
 * Holds the fields shared by every XML payment request; Simple XML writes them into each
 * subclass's payment element. The main constructor copies identifiers, amount, transaction type,
 * parent transaction, locale and resolver category from the payment model, and wraps the method
 * name in payment-methods. The account holder comes from the caller. The one-argument constructor
 * sets only the payment method. Notifications, order items, shipping, custom fields and similar
 * details come only from setters.
 */
package de.evlabex.paymentsdk.api.models.xml;

import de.evlabex.paymentsdk.api.models.xml.helpers.AccountHolder;
import de.evlabex.paymentsdk.api.models.xml.helpers.CustomField;
import de.evlabex.paymentsdk.api.models.xml.helpers.Notification;
import de.evlabex.paymentsdk.api.models.xml.helpers.OrderItem;
import de.evlabex.paymentsdk.api.models.xml.helpers.PaymentMethods;
import de.evlabex.paymentsdk.api.models.xml.helpers.RequestedAmount;
import de.evlabex.paymentsdk.api.models.xml.helpers.Shipping;
import de.evlabex.paymentsdk.models.EvlabexPayment;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public abstract class SimplePayment {

    @Element(name = "ip-address", required = false)
    private String ipAddress;

    @Element(name = "order-number", required = false)
    private String orderNumber;

    @Element(name = "order-detail", required = false)
    private String orderDetail;

    @Element(name = "descriptor", required = false)
    private String descriptor;

    /**
     * Written as a notifications wrapper holding one notification element per entry. A null list
     * leaves the wrapper out.
     */
    @ElementList(name = "notifications", type = Notification.class, required = false)
    private ArrayList<Notification> notifications;

    @ElementList(name = "order-items", type = OrderItem.class, required = false)
    private ArrayList<OrderItem> orderItems;

    @Element(name = "shipping", required = false)
    private Shipping shipping;

    @ElementList(name = "custom-fields", type = CustomField.class, required = false)
    private ArrayList<CustomField> customFields;

    /**
     * This is one of the four elements not marked optional; each of them must be non-null when the
     * object is written.
     */
    @Element(name = "merchant-account-id")
    private String merchantAccountId;

    @Element(name = "request-id")
    private String requestId;

    @Element(name = "requested-amount")
    private RequestedAmount requestedAmount;

    @Element(name = "payment-methods", required = false)
    private PaymentMethods paymentMethods;

    @Element(name = "transaction-type")
    private String transactionType;

    @Element(name = "parent-transaction-id", required = false)
    private String parentTransactionId;

    @Element(name = "account-holder", required = false)
    private AccountHolder accountHolder;

    @Element(name = "locale", required = false)
    private String locale;

    @Element(name = "merchant-account-resolver-category", required = false)
    private String merchantAccountResolverCategory;

    /**
     * payment and its transaction type must be non-null, because getTransactionType().getValue()
     * is dereferenced.
     */
    public SimplePayment(EvlabexPayment payment, String paymentMethodName, AccountHolder accountHolder) {
        this.merchantAccountId = payment.getMerchantAccountID();
        this.requestId = payment.getRequestID();
        // Amount and currency share one element. For example, 10.50 with EUR becomes text 10.50
        // with a currency attribute of EUR.
        this.requestedAmount = new RequestedAmount(payment.getAmount(), payment.getCurrency());
        this.paymentMethods = new PaymentMethods(paymentMethodName);
        this.transactionType = payment.getTransactionType().getValue();
        this.parentTransactionId = payment.getParentTransactionID();
        this.accountHolder = accountHolder;
        this.locale = payment.getLocale();
        this.merchantAccountResolverCategory = payment.getMerchantAccountResolverCategory();
    }

    /**
     * Used by CardPayment's no-argument constructor. Every other field starts null, including the
     * required ones.
     */
    public SimplePayment(String paymentMethodName) {
        this.paymentMethods = new PaymentMethods(paymentMethodName);
    }

    public String getMerchantAccountId() {
        return merchantAccountId;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Setters replace the whole value. Lists are stored by reference, so later changes to a list
     * passed in show up in the written XML.
     */
    public void setAccountHolder(AccountHolder accountHolder) {
        this.accountHolder = accountHolder;
    }

    public void setCustomFields(ArrayList<CustomField> customFields) {
        this.customFields = customFields;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMerchantAccountId(String merchantAccountId) {
        this.merchantAccountId = merchantAccountId;
    }

    public void setNotifications(ArrayList<Notification> notifications) {
        this.notifications = notifications;
    }

    public void setOrderDetail(String orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setOrderItems(ArrayList<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setParentTransactionId(String parentTransactionId) {
        this.parentTransactionId = parentTransactionId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Replaces the amount built by the constructor. Passing null leaves this required element
     * without a value.
     */
    public void setRequestedAmount(RequestedAmount requestedAmount) {
        this.requestedAmount = requestedAmount;
    }

    public void setShipping(Shipping shipping) {
        this.shipping = shipping;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
