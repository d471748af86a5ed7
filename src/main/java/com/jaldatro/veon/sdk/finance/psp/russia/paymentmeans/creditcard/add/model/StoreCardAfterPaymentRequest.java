/*
 * Builds the request that stores a card after a payment: a payment id, an encrypted data string
 * under Enc, a platform, and exactly one receipt contact. The constructor is the Jackson creator,
 * so the same checks apply whether code or JSON builds the object. Null contacts are left out of
 * the written JSON. Equality and hashing use the payment id, encrypted data and platform.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class StoreCardAfterPaymentRequest {

    private static final int PRIME_NUMBER = 31;

    private static final String JSON_PAYMENT_ID = "paymentId";
    private static final String JSON_ENC = "Enc";
    private static final String JSON_PLATFORM = "Platform";
    private static final String JSON_RECEIPT_EMAIL = "ReceiptEmail";
    private static final String JSON_RECEIPT_PHONE = "ReceiptPhone";

    @JsonProperty(JSON_PAYMENT_ID)
    private final String mPaymentId;

    @JsonProperty(JSON_ENC)
    private final String mEncryptedData;

    @JsonProperty(JSON_PLATFORM)
    private final String mPlatform;

    @JsonProperty(JSON_RECEIPT_EMAIL)
    private final String mReceiptEmail;

    @JsonProperty(JSON_RECEIPT_PHONE)
    private final String mReceiptPhone;

    @JsonCreator
    public StoreCardAfterPaymentRequest(@JsonProperty(JSON_PAYMENT_ID) String paymentId,
                                        @JsonProperty(JSON_ENC) String encryptedData,
                                        @JsonProperty(JSON_PLATFORM) String platform,
                                        @JsonProperty(JSON_RECEIPT_EMAIL) String receiptEmail,
                                        @JsonProperty(JSON_RECEIPT_PHONE) String receiptPhone) {
        // Each required string passes through checkNotBlank, labelled with the parameter name, and
        // the value it returns is what gets stored. The contacts, by contrast, are stored as given
        // and only tested for null below.
        mPaymentId = Preconditions.checkNotBlank(paymentId, "paymentId");
        mEncryptedData = Preconditions.checkNotBlank(encryptedData, "encryptedData");
        mPlatform = Preconditions.checkNotBlank(platform, "platform");
        mReceiptEmail = receiptEmail;
        mReceiptPhone = receiptPhone;
        // At most and at least one contact may be non-null: both null fails the first check, and
        // both present fails the second.
        Preconditions.checkArgument((mReceiptEmail != null || mReceiptPhone != null), "Either the email or phone must be set");
        Preconditions.checkArgument((mReceiptEmail == null || mReceiptPhone == null), "Both fields cannot be fulfilled at the same time");

    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public String getEncryptedData() {
        return mEncryptedData;
    }

    public String getPlatform() {
        return mPlatform;
    }

    @Override
    public int hashCode() {
        // This is a 31-based hash of payment id, encrypted data and platform. Each step multiplies
        // the running value by 31 and adds the next field's hash.
        int result = mPaymentId != null ? mPaymentId.hashCode() : 0;
        result = PRIME_NUMBER * result + (mEncryptedData != null ? mEncryptedData.hashCode() : 0);
        result = PRIME_NUMBER * result + (mPlatform != null ? mPlatform.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // This uses instanceof rather than a class comparison, so an instance of a subclass can
        // compare equal when the three fields match. A null argument fails the test and returns
        // false.
        if (!(o instanceof StoreCardAfterPaymentRequest)) {
            return false;
        }

        StoreCardAfterPaymentRequest that = (StoreCardAfterPaymentRequest) o;

        if (mPaymentId != null ? !mPaymentId.equals(that.mPaymentId) : that.mPaymentId != null) {
            return false;
        }
        if (mEncryptedData != null ? !mEncryptedData.equals(that.mEncryptedData) : that.mEncryptedData != null) {
            return false;
        }
        return mPlatform != null ? mPlatform.equals(that.mPlatform) : that.mPlatform == null;
    }
}
