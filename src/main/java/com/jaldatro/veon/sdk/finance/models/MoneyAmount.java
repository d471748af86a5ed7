/*
 * An amount of money bound to the JSON keys value, currency and referenceId; Jackson builds it
 * through the annotated constructor and all fields are final.
 */
package com.jaldatro.veon.sdk.finance.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

import java.math.BigDecimal;

public final class MoneyAmount {

    private static final String VALUE = "value";
    private static final String CURRENCY = "currency";
    private static final String REFERENCE_ID = "referenceId";
    @JsonProperty(VALUE)
    private final BigDecimal mValue;
    @JsonProperty(CURRENCY)
    private final String mCurrency;
    @JsonProperty(REFERENCE_ID)
    private final String mReferenceId;

    @JsonCreator
    public MoneyAmount(@JsonProperty(VALUE) BigDecimal value,
                       @JsonProperty(CURRENCY) String currency,
                       @JsonProperty(REFERENCE_ID) String referenceId) {
        // value and currency are checked by Preconditions.checkNotBlank; referenceId is stored as
        // given and may be null.
        mValue = Preconditions.checkNotBlank(value, VALUE);
        mCurrency = (String) Preconditions.checkNotBlank((Object) currency, CURRENCY);
        mReferenceId = referenceId;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public BigDecimal getValue() {
        return mValue;
    }

    public String getReferenceId() {
        return mReferenceId;
    }
}
