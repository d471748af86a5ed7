/*
 * Holds one top-up history entry read from JSON: an amount, a timestamp and a currency, bound to
 * the keys amount, timestamp and currency. Jackson builds it through the annotated constructor,
 * and all fields are final, so an entry does not change once made.
 */
package com.jaldatro.veon.sdk.finance.history.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

import java.util.Date;

public final class HistoryItem {

    private static final String AMOUNT = "amount";
    private static final String TIMESTAMP = "timestamp";
    private static final String CURRENCY = "currency";
    @JsonProperty(AMOUNT)
    private final double mAmount;
    @JsonProperty(TIMESTAMP)
    private final Date mTimeStamp;
    @JsonProperty(CURRENCY)
    private final String mCurrency;

    @JsonCreator
    HistoryItem(@JsonProperty(AMOUNT) double amount,
                @JsonProperty(TIMESTAMP) final Date timeStamp,
                @JsonProperty(CURRENCY) final String currency) {
        mAmount = amount;
        // The timestamp is checked by Preconditions.checkNotBlank under the name timeStamp before
        // it is stored, and the currency is checked the same way on the next line.
        mTimeStamp = Preconditions.checkNotBlank(timeStamp, "timeStamp");
        mCurrency = (String) Preconditions.checkNotBlank((Object) currency, CURRENCY);
    }

    public double getAmount() {
        return mAmount;
    }

    public Date getTimeStamp() {
        // Returns a new Date with the same millisecond value, so a caller that changes the
        // returned Date leaves the stored one untouched.
        return new Date(mTimeStamp.getTime());
    }

    public String getCurrency() {
        return mCurrency;
    }
}
