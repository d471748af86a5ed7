/*
 * Immutable Jackson-mapped amount holding a value string, a currency and an optional reference id,
 * with equality based on all three fields.
 */
package com.jaldatro.veon.sdk.finance.psp.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

public class Amount {

    /**
     * The same keys annotate both the fields and the constructor parameters, so Jackson can
     * deserialise through the constructor and serialise the fields.
     */
    private static final String JSON_CURRENCY = "currency";
    private static final String JSON_REFRENCE_ID = "referenceId";
    private static final String JSON_VALUE = "value";

    private static final int PRIME_NUMBER = 31;

    @JsonProperty(JSON_CURRENCY)
    @NonNull
    private final String mCurrency;

    /**
     * The amount is kept as text and compared as text, so "10.50" and "10.5" are not equal.
     */
    @JsonProperty(JSON_VALUE)
    @NonNull
    private final String mValue;

    @Nullable
    @JsonProperty(JSON_REFRENCE_ID)
    private final String mReferenceId;

    /**
     * Value and currency must be non-null (the value's error message names it "amount"); the
     * reference id may be null.
     */
    public Amount(@JsonProperty(JSON_VALUE) @NonNull String value,
                  @JsonProperty(JSON_CURRENCY) @NonNull String currency,
                  @Nullable @JsonProperty(JSON_REFRENCE_ID) String referenceId) {
        mCurrency = Preconditions.checkNotNull(currency, "currency");
        mValue = Preconditions.checkNotNull(value, "amount");
        mReferenceId = referenceId;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getValue() {
        return mValue;
    }

    public String getReferenceId() {
        return mReferenceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check lets a subclass instance compare equal to an Amount with the same
        // fields.
        if (!(o instanceof Amount)) return false;

        Amount amount = (Amount) o;

        if (mCurrency != null ? !mCurrency.equals(amount.mCurrency) : amount.mCurrency != null)
            return false;
        if (mValue != null ? !mValue.equals(amount.mValue) : amount.mValue != null) return false;
        return mReferenceId != null ? mReferenceId.equals(amount.mReferenceId) : amount.mReferenceId == null;

    }

    @Override
    public int hashCode() {
        // Combines currency, value and reference id in the same order equals checks them, so equal
        // amounts hash alike; a null reference id adds 0.
        int result = mCurrency != null ? mCurrency.hashCode() : 0;
        result = PRIME_NUMBER * result + (mValue != null ? mValue.hashCode() : 0);
        result = PRIME_NUMBER * result + (mReferenceId != null ? mReferenceId.hashCode() : 0);
        return result;
    }
}
