/*
 * Describes a request to register a card: card number, expiry, platform and exactly one receipt
 * contact, all strings. The annotated constructor serves both direct construction and Jackson
 * reading, so the contact rule is enforced on either path. Null fields are dropped from written
 * JSON. Equality and hashing use only card number, expiry and platform.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegisterCardRequest {

    public static final int PRIME_NUMBER = 31;
    private static final String JSON_CARDNUMBER = "cardNumber";
    private static final String JSON_EXPIRY = "Expiry";
    private static final String JSON_PLATFORM = "Platform";
    private static final String JSON_RECEIPT_EMAIL = "ReceiptEmail";
    private static final String JSON_RECEIPT_PHONE = "ReceiptPhone";

    @JsonProperty(JSON_CARDNUMBER)
    private final String mCardNumber;

    @JsonProperty(JSON_EXPIRY)
    private final String mExpiry;

    @JsonProperty(JSON_PLATFORM)
    private final String mPlatform;

    @JsonProperty(JSON_RECEIPT_EMAIL)
    private final String mReceiptEmail;

    @JsonProperty(JSON_RECEIPT_PHONE)
    private final String mReceiptPhone;

    @JsonCreator
    public RegisterCardRequest(@JsonProperty(JSON_CARDNUMBER) String cardNumber,
                               @JsonProperty(JSON_EXPIRY) String expiry,
                               @JsonProperty(JSON_PLATFORM) String platform,
                               @JsonProperty(JSON_RECEIPT_EMAIL) String receiptEmail,
                               @JsonProperty(JSON_RECEIPT_PHONE) String receiptPhone) {
        mCardNumber = cardNumber;
        mExpiry = expiry;
        mPlatform = platform;
        mReceiptEmail = receiptEmail;
        mReceiptPhone = receiptPhone;
        // Exactly one of email and phone must be non-null: with both null the first check fails,
        // and with both set the second fails. Because of the class-level NON_NULL rule, whichever
        // contact is set is the only receipt key in the output JSON.
        Preconditions.checkArgument((mReceiptEmail != null || mReceiptPhone != null), "Either the email or phone must be set");
        Preconditions.checkArgument((mReceiptEmail == null || mReceiptPhone == null), "Both fields cannot be fulfilled at the same time");

    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getExpiry() {
        return mExpiry;
    }

    @Override
    public int hashCode() {
        // This is a 31-based hash of card number, expiry and platform, where any null field adds 0
        // at its step. With all three null, for example, the result is 0.
        int result = mCardNumber != null ? mCardNumber.hashCode() : 0;
        result = PRIME_NUMBER * result + (mExpiry != null ? mExpiry.hashCode() : 0);
        result = PRIME_NUMBER * result + (mPlatform != null ? mPlatform.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RegisterCardRequest that = (RegisterCardRequest) o;

        if (mCardNumber != null ? !mCardNumber.equals(that.mCardNumber) : that.mCardNumber != null) {
            return false;
        }
        if (mExpiry != null ? !mExpiry.equals(that.mExpiry) : that.mExpiry != null) {
            return false;
        }
        // A null platform matches only another null platform. The receipt contacts are not
        // compared.
        return mPlatform != null ? mPlatform.equals(that.mPlatform) : that.mPlatform == null;
    }
}
