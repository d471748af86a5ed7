/*
 * Immutable request pairing a number with an Amount, both passed through checkNotBlank on
 * construction and serialized as "msisdn" and "amount"; equals and hashCode compare both fields.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.transaction.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaldatro.veon.sdk.finance.psp.model.Amount;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class SingleTransactionRequest {

    private static final int PRIME_NUMBER = 31;
    private static final String JSON_MSISDN = "msisdn";
    private static final String JSON_AMOUNT = "amount";

    @JsonProperty(JSON_MSISDN)
    private final String mMsisdn;
    @JsonProperty(JSON_AMOUNT)
    private final Amount mAmount;

    @JsonCreator
    public SingleTransactionRequest(@JsonProperty(JSON_MSISDN) final String msisdn,
                                        @JsonProperty(JSON_AMOUNT) final Amount amount) {
        mMsisdn = checkNotBlank(msisdn, JSON_MSISDN);
        mAmount = checkNotBlank(amount, JSON_AMOUNT);
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) return true;
        if (!(object instanceof SingleTransactionRequest)) return false;
        final SingleTransactionRequest that = (SingleTransactionRequest) object;
        // Amount is compared before the number here, the reverse of declaration order; the order
        // only decides which comparison short-circuits, not the result.
        return !(mAmount != null ? !mAmount.equals(that.mAmount) : that.mAmount != null) &&
                !(mMsisdn != null ? !mMsisdn.equals(that.mMsisdn) : that.mMsisdn != null);
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the amount's hash plus the number's: an amount hashing to 2 and the
        // number "a", whose String hash is 97, give 31*2+97 = 159.
        int result = mAmount != null ? mAmount.hashCode() : 0;
        result = PRIME_NUMBER * result + (mMsisdn != null ? mMsisdn.hashCode() : 0);
        return result;
    }

    public Amount getAmount() {
        return mAmount;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

}
