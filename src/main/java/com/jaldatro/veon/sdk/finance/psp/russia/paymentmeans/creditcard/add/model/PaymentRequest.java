/*
 * Describes a card payment request as strings under the JSON keys below: amount, card number,
 * expiry, holder name, platform, validation code, payment point id and one receipt contact. The
 * constructor is also the Jackson creator, so its receipt-contact checks run both when code builds
 * a request and when JSON is read into one. Null fields are left out of the written JSON, so only
 * the chosen contact channel reaches the payload. Equality and hashing look at six of the fields.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

/**
 * Because of NON_NULL, a request with receiptEmail set and receiptPhone null serializes with a
 * ReceiptEmail key and no ReceiptPhone key. A null amount or holder name is likewise omitted
 * rather than written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentRequest {

    private static final int PRIME_NUMBER = 31;

    private static final String JSON_AMOUNT = "Amount";
    private static final String JSON_CARD_NUMBER = "cardNumber";
    private static final String JSON_EXPIRY = "Expiry";
    private static final String JSON_HOLDER_NAME = "HolderName";
    private static final String JSON_PLATFORM = "Platform";
    private static final String JSON_VALIDATION = "ValidationCode";
    private static final String JSON_PAYMENT_POINT = "PaymentPointId";
    private static final String JSON_RECEIPT_PHONE = "ReceiptPhone";
    private static final String JSON_RECEIPT_EMAIL = "ReceiptEmail";

    @JsonProperty(JSON_AMOUNT)
    private final String mAmount;

    @JsonProperty(JSON_CARD_NUMBER)
    private final String mCardNumber;

    @JsonProperty(JSON_EXPIRY)
    private final String mExpiry;

    @JsonProperty(JSON_HOLDER_NAME)
    private final String mHolderName;

    @JsonProperty(JSON_RECEIPT_PHONE)
    private final String mReceiptPhone;

    @JsonProperty(JSON_RECEIPT_EMAIL)
    private final String mReceiptEmail;

    @JsonProperty(JSON_VALIDATION)
    private final String mValidationCode;

    @JsonProperty(JSON_PLATFORM)
    private final String mPlatform;

    @JsonProperty(JSON_PAYMENT_POINT)
    private final String mPaymentPointId;

    /**
     * The parameter order differs from the field order, with email before phone. Callers passing
     * positional arguments must keep this order, or the two contacts swap.
     */
    @JsonCreator
    public PaymentRequest(@JsonProperty(JSON_AMOUNT) String amount,
                          @JsonProperty(JSON_CARD_NUMBER) String cardNumber,
                          @JsonProperty(JSON_EXPIRY) String expiry,
                          @JsonProperty(JSON_HOLDER_NAME) String holderName,
                          @JsonProperty(JSON_PLATFORM) String platform,
                          @JsonProperty(JSON_VALIDATION) String validationCode,
                          @JsonProperty(JSON_PAYMENT_POINT) String paymentPointId,
                          @JsonProperty(JSON_RECEIPT_EMAIL) String receiptEmail,
                          @JsonProperty(JSON_RECEIPT_PHONE) String receiptPhone) {
        mAmount = amount;
        mCardNumber = cardNumber;
        mExpiry = expiry;
        mHolderName = holderName;
        mPlatform = platform;
        mValidationCode = validationCode;
        mPaymentPointId = paymentPointId;
        mReceiptEmail = receiptEmail;
        mReceiptPhone = receiptPhone;
        // Together the two checks accept only when exactly one contact is non-null: both null
        // fails the first check, and both set fails the second. Only null is tested, so an empty
        // string counts as set.
        Preconditions.checkArgument((mReceiptEmail != null || mReceiptPhone != null), "Either the email or phone must be set");
        Preconditions.checkArgument((mReceiptEmail == null || mReceiptPhone == null), "Both fields cannot be fulfilled at the same time");
    }

    public String getAmount() {
        return mAmount;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getExpiry() {
        return mExpiry;
    }

    public String getHolderName() {
        return mHolderName;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getValidationCode() {
        return mValidationCode;
    }

    public String getPaymentPointId() {
        return mPaymentPointId;
    }

    /**
     * Compares amount, card number, expiry, holder name, platform and validation code, treating
     * two nulls as equal. Payment point id and the receipt contacts take no part, so requests that
     * differ only there compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PaymentRequest that = (PaymentRequest) o;

        if (mAmount != null ? !mAmount.equals(that.mAmount) : that.mAmount != null) {
            return false;
        }
        if (mCardNumber != null ? !mCardNumber.equals(that.mCardNumber) : that.mCardNumber != null) {
            return false;
        }
        if (mExpiry != null ? !mExpiry.equals(that.mExpiry) : that.mExpiry != null) {
            return false;
        }
        if (mHolderName != null ? !mHolderName.equals(that.mHolderName) : that.mHolderName != null) {
            return false;
        }
        if (mPlatform != null ? !mPlatform.equals(that.mPlatform) : that.mPlatform != null) {
            return false;
        }
        return mValidationCode != null ? mValidationCode.equals(that.mValidationCode) : that.mValidationCode == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same six fields in the order equals uses them, each null counting as 0. Each
        // step multiplies the running value by 31 before adding the next field's hash.
        int result = mAmount != null ? mAmount.hashCode() : 0;
        result = PRIME_NUMBER * result + (mCardNumber != null ? mCardNumber.hashCode() : 0);
        result = PRIME_NUMBER * result + (mExpiry != null ? mExpiry.hashCode() : 0);
        result = PRIME_NUMBER * result + (mHolderName != null ? mHolderName.hashCode() : 0);
        result = PRIME_NUMBER * result + (mPlatform != null ? mPlatform.hashCode() : 0);
        result = PRIME_NUMBER * result + (mValidationCode != null ? mValidationCode.hashCode() : 0);
        return result;
    }
}
