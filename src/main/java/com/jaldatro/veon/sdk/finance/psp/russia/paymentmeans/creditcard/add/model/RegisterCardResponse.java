/*
 * Holds a card registration reply as Jackson reads it: an id, an integer confirmation mode, the
 * strings under AcsUrl, PaReq, MD and TermUrl, a test payment amount and a maximum attempts count.
 * Every value arrives through the annotated constructor and is exposed read-only through getters.
 * Equality and hashing consider only the id and the confirmation mode.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RegisterCardResponse{

    private static final String JSON_ID = "Id";
    private static final String JSON_CONFIRMATION_MODE = "ConfirmationMode";
    private static final String JSON_ACS = "AcsUrl";
    private static final String JSON_PA_REQ = "PaReq";
    private static final String JSON_MD = "MD";
    private static final String JSON_TERM_URL = "TermUrl";
    private static final String JSON_TEST_PAYMENT_AMOUNT = "TestPayAmount";
    private static final String JSON_HOLD_MAX_ATTEMPTS = "MaxAttempts";

    private static final int HASH_MULTIPLIER = 31;

    @JsonProperty(JSON_ID)
    private final String mId;

    @JsonProperty(JSON_CONFIRMATION_MODE)
    private final int mConfirmationMode;

    @JsonProperty(JSON_ACS)
    private final String mAcsUrl;

    @JsonProperty(JSON_PA_REQ)
    private final String mPaReq;

    @JsonProperty(JSON_MD)
    private final String mMD;

    @JsonProperty(JSON_TERM_URL)
    private final String mTermUrl;

    @JsonProperty(JSON_TEST_PAYMENT_AMOUNT)
    private final int mTestPaymentAmount;

    /**
     * Filled from the JSON key MaxAttempts and returned by getHoldAllowedAttemptsCount.
     */
    @JsonProperty(JSON_HOLD_MAX_ATTEMPTS)
    private final int mHoldAllowedAttemptsCount;

    /**
     * The three int parameters are primitives. Under Jackson's default settings, a reply lacking
     * ConfirmationMode, TestPayAmount or MaxAttempts yields 0 for that value instead of failing.
     */
    @JsonCreator
    public RegisterCardResponse(@JsonProperty(JSON_ID)String id,
                                @JsonProperty(JSON_CONFIRMATION_MODE)int confirmationMode,
                                @JsonProperty(JSON_ACS)String acsUrl,
                                @JsonProperty(JSON_PA_REQ)String paReq,
                                @JsonProperty(JSON_MD)String md,
                                @JsonProperty(JSON_TERM_URL)String termUrl,
                                @JsonProperty(JSON_TEST_PAYMENT_AMOUNT)int testPaymentAmount,
                                @JsonProperty(JSON_HOLD_MAX_ATTEMPTS)int maxAttempts) {
        mId = id;
        mConfirmationMode = confirmationMode;
        mAcsUrl = acsUrl;
        mPaReq = paReq;
        mMD = md;
        mTermUrl = termUrl;
        mTestPaymentAmount = testPaymentAmount;
        mHoldAllowedAttemptsCount = maxAttempts;
    }

    @Override
    public int hashCode() {
        // Combines the id's hash with the confirmation mode using the multiplier 31; for example,
        // a null id with mode 2 gives 31 * 0 + 2 = 2. It uses only the fields that equals checks,
        // which keeps the two methods consistent.
        int result = getId() != null ? getId().hashCode() : 0;
        result = HASH_MULTIPLIER * result + getConfirmationMode();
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

        RegisterCardResponse that = (RegisterCardResponse) o;

        // The id comparison is null-safe: two null ids count as equal, but a null id never matches
        // a non-null one.
        if (getId() != null) {
            if (!getId().equals(that.getId())){
                return false;
            }
        } else if (that.getId() != null) {
            return false;
        }

        // The URLs, PaReq, MD, test amount and attempts count are not compared. Two replies with
        // the same id and mode are therefore equal even when those values differ.
        return mConfirmationMode == that.mConfirmationMode;
    }

    public int getHoldAllowedAttemptsCount() {
        return mHoldAllowedAttemptsCount;
    }

    public String getId() {
        return mId;
    }

    public int getConfirmationMode() {
        return mConfirmationMode;
    }

    public String getAcsUrl() {
        return mAcsUrl;
    }

    public String getPaReq() {
        return mPaReq;
    }

    public String getMD() {
        return mMD;
    }

    public String getTermUrl() {
        return mTermUrl;
    }

    public int getTestPaymentAmount() {
        return mTestPaymentAmount;
    }
}
