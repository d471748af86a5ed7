/*
 * Immutable Jackson model for a named charge: the JSON name, amount and period text come in
 * through the constructor, which checks name and amount and turns the period text into a Period
 * object.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Period;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;

public final class Charge {

    @JsonProperty("name")
    private final String mName;

    @JsonProperty("amount")
    private final Amount2 mAmount;

    @JsonProperty("period")
    private final Period mPeriod;

    @JsonCreator
    public Charge(@JsonProperty("name") String name,
        @JsonProperty("amount") Amount2 amount,
        @JsonProperty("period") String period) {
        mName = (String) Preconditions.checkNotBlank((Object) name, "name");
        mAmount = Preconditions.checkNotBlank(amount, "amount");
        // Period text that Strings.isEmpty reports empty skips Period.parse and leaves the period
        // null, so callers of getPeriod must handle null.
        if (!Strings.isEmpty(period)) {
            mPeriod = Period.parse(period);
        } else {
            mPeriod = null;
        }
    }

    public String getName() {
        return mName;
    }

    public Amount2 getAmount() {
        return mAmount;
    }

    public Period getPeriod() {
        return mPeriod;
    }
}
