/*
 * Holds the merchant server's JSON response for a payment, filled by Gson, which maps each
 * hyphenated JSON key to a field through @SerializedName. Seven fields have getters but no
 * setters: the authorization code, the three redirect URLs, card, three-d data and custom fields.
 * They are filled only by deserialization, while the other twelve can also be set in code. Because
 * the class is Serializable, Java serialization of an instance also needs each nested helper
 * object it holds to be serializable.
 */
package de.evlabex.paymentsdk;

import com.google.gson.annotations.SerializedName;

import de.evlabex.paymentsdk.api.models.json.helpers.AccountHolder;
import de.evlabex.paymentsdk.api.models.json.helpers.Card;
import de.evlabex.paymentsdk.api.models.json.helpers.CardToken;
import de.evlabex.paymentsdk.api.models.json.helpers.CustomFields;
import de.evlabex.paymentsdk.api.models.json.helpers.MerchantAccountId;
import de.evlabex.paymentsdk.api.models.json.helpers.Notifications;
import de.evlabex.paymentsdk.api.models.json.helpers.PaymentMethods;
import de.evlabex.paymentsdk.api.models.json.helpers.RequestedAmount;
import de.evlabex.paymentsdk.api.models.json.helpers.Statuses;
import de.evlabex.paymentsdk.api.models.json.helpers.ThreeD;
import de.evlabex.paymentsdk.api.models.json.helpers.TransactionState;

import java.io.Serializable;

/**
 * Object that encapsulates response from the Merchant server-side. It must be in JSON format.
 */
@SuppressWarnings("unused")
public class EvlabexPaymentResponse implements Serializable {

    /**
     * The JSON keys contain hyphens, which Java names cannot, so each field states its key
     * explicitly. Renaming a Java field keeps parsing intact, but changing a key string stops that
     * value from being read.
     */
    @SerializedName(value = "merchant-account-id")
    private MerchantAccountId merchantAccountId;

    @SerializedName(value = "transaction-id")
    private String transactionId;

    @SerializedName(value = "request-id")
    private String requestId;

    @SerializedName(value = "transaction-type")
    private String transactionType;

    /**
     * Read as a TransactionState object, so the JSON value must match that type's shape rather
     * than being a plain string.
     */
    @SerializedName(value = "transaction-state")
    private TransactionState transactionState;

    /**
     * A primitive long. If the key is absent, Gson leaves it at 0, so 0 cannot be told apart from
     * a missing timestamp.
     */
    @SerializedName(value = "completion-time-stamp")
    private long completionTimestamp;

    @SerializedName(value = "statuses")
    private Statuses statuses;

    @SerializedName(value = "requested-amount")
    private RequestedAmount requestedAmount;

    @SerializedName(value = "card-token")
    private CardToken cardToken;

    @SerializedName(value = "account-holder")
    private AccountHolder accountHolder;

    /**
     * Has no setter, so it is filled only when the response is parsed.
     */
    @SerializedName(value = "authorization-code")
    private String authorizationCode;

    @SerializedName(value = "payment-methods")
    private PaymentMethods paymentMethods;

    /**
     * The fail, success and cancel redirect URLs have no setters. Each stays null unless its key
     * was present in the parsed JSON.
     */
    @SerializedName(value = "fail-redirect-url")
    private String failRedirectUrl;

    @SerializedName(value = "success-redirect-url")
    private String successRedirectUrl;

    @SerializedName(value = "cancel-redirect-url")
    private String cancelRedirectUrl;

    /**
     * Card, three-d and custom fields have no setters, so code that builds a response by hand
     * cannot supply them.
     */
    @SerializedName(value = "card")
    private Card card;

    @SerializedName(value = "three-d")
    private ThreeD threeD;

    @SerializedName(value = "notifications")
    private Notifications notifications;

    @SerializedName(value = "custom-fields")
    private CustomFields customFields;

    /**
     * Getters return the stored references themselves, so changing a returned mutable nested
     * object also changes this response.
     */
    public AccountHolder getAccountHolder() {
        return accountHolder;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getCancelRedirectUrl() {
        return cancelRedirectUrl;
    }

    public Card getCard() {
        return card;
    }

    public CardToken getCardToken() {
        return cardToken;
    }

    public long getCompletionTimestamp() {
        return completionTimestamp;
    }

    public CustomFields getCustomFields() {
        return customFields;
    }

    public String getFailRedirectUrl() {
        return failRedirectUrl;
    }

    public MerchantAccountId getMerchantAccountId() {
        return merchantAccountId;
    }

    public Notifications getNotifications() {
        return notifications;
    }

    public PaymentMethods getPaymentMethods() {
        return paymentMethods;
    }

    public String getRequestId() {
        return requestId;
    }

    public RequestedAmount getRequestedAmount() {
        return requestedAmount;
    }

    public Statuses getStatuses() {
        return statuses;
    }

    public String getSuccessRedirectUrl() {
        return successRedirectUrl;
    }

    public ThreeD getThreeD() {
        return threeD;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public TransactionState getTransactionState() {
        return transactionState;
    }

    public String getTransactionType() {
        return transactionType;
    }

    /**
     * Setters assign without any checks, and null is accepted and read back as null. There is no
     * setter for the seven parse-only fields.
     */
    public void setAccountHolder(AccountHolder accountHolder) {
        this.accountHolder = accountHolder;
    }

    public void setCardToken(CardToken cardToken) {
        this.cardToken = cardToken;
    }

    /**
     * Setting 0 looks the same to readers as a timestamp that was never set.
     */
    public void setCompletionTimestamp(long completionTimestamp) {
        this.completionTimestamp = completionTimestamp;
    }

    public void setMerchantAccountId(MerchantAccountId merchantAccountId) {
        this.merchantAccountId = merchantAccountId;
    }

    public void setNotifications(Notifications notifications) {
        this.notifications = notifications;
    }

    public void setPaymentMethods(PaymentMethods paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestedAmount(RequestedAmount requestedAmount) {
        this.requestedAmount = requestedAmount;
    }

    public void setStatuses(Statuses statuses) {
        this.statuses = statuses;
    }

    /**
     * Values set in code replace whatever Gson parsed, with no link kept to the original JSON.
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionState(TransactionState transactionState) {
        this.transactionState = transactionState;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
