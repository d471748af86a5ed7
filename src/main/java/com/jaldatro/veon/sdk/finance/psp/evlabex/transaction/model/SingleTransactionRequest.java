/*
 * Holds the immutable JSON body for the backend call that creates a single payment: the msisdn,
 * the amount and whether the payment mean should be saved. Jackson uses the annotated constructor
 * to read it and the annotated fields to write it. equals and hashCode compare all three fields,
 * so two requests with the same values are equal.
 */
package com.jaldatro.veon.sdk.finance.psp.evlabex.transaction.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.psp.model.Amount;

@SuppressWarnings("PMD.OverrideBothEqualsAndHashcode")
public final class SingleTransactionRequest {

    /**
     * The JSON keys also serve as the names that the constructor's precondition checks report.
     */
    private static final String JSON_MSISDN = "msisdn";
    private static final String JSON_AMOUNT = "amount";
    private static final String JSON_SAVE_PAYMENT_MEAN = "savePaymentMean";
    /**
     * Multiplier that hashCode uses to combine the fields.
     */
    private static final int PRIME_NUMBER = 31;

    @JsonProperty(JSON_MSISDN)
    private final String mMsisdn;

    @JsonProperty(JSON_AMOUNT)
    private final Amount mAmount;

    @JsonProperty(JSON_SAVE_PAYMENT_MEAN)
    private final boolean mSavePaymeanMean;

    @JsonCreator
    public SingleTransactionRequest(@JsonProperty(JSON_MSISDN) String msisdn,
                                    @JsonProperty(JSON_AMOUNT) Amount amount,
                                    @JsonProperty(JSON_SAVE_PAYMENT_MEAN) boolean keepPaymentRecord) {
        // The msisdn and amount pass through checkNotBlank. keepPaymentRecord is stored as is and
        // serialized under "savePaymentMean".
        mMsisdn = Preconditions.checkNotBlank(msisdn, JSON_MSISDN);
        mAmount = Preconditions.checkNotBlank(amount, JSON_AMOUNT);
        mSavePaymeanMean = keepPaymentRecord;

    }

    public boolean isSavePaymeanMean() {
        return mSavePaymeanMean;
    }

    public Amount getAmount() {
        return mAmount;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SingleTransactionRequest)) return false;

        SingleTransactionRequest request = (SingleTransactionRequest) o;

        // The boolean is compared first as the cheapest test; amount and msisdn are then compared
        // with null-safe equals.
        if (mSavePaymeanMean != request.mSavePaymeanMean) return false;
        if (mAmount != null ? !mAmount.equals(request.mAmount) : request.mAmount != null) return false;
        if (mMsisdn != null ? !mMsisdn.equals(request.mMsisdn) : request.mMsisdn != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields in order amount, msisdn, flag: with an amount hash a, an msisdn hash
        // m and the flag true, the result is 31*(31*a + m) + 1.
        int result = mAmount != null ? mAmount.hashCode() : 0;
        result = PRIME_NUMBER * result + (mMsisdn != null ? mMsisdn.hashCode() : 0);
        result = PRIME_NUMBER * result + (mSavePaymeanMean ? 1 : 0);
        return result;
    }
}
