/*
 * An open top-up range: a minimum and a maximum BigDecimal plus the type and currency kept by
 * MoneyAmountRestriction, built directly or from a JSON node by newInstance.
 */
package com.jaldatro.veon.sdk.finance.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.solvarel.common.Preconditions;

import java.math.BigDecimal;

public final class FreeMoneyAmountRestriction extends MoneyAmountRestriction {

    private static final String MIN = "min";
    private static final String MAX = "max";
    private static final String CURRENCY = "currency";
    private final BigDecimal mMin;
    private final BigDecimal mMax;

    public FreeMoneyAmountRestriction(MoneyAmountType type, String currency, BigDecimal min, BigDecimal max) {
        super(type, currency);
        mMin = Preconditions.checkNotBlank(min, MIN);
        mMax = Preconditions.checkNotBlank(max, MAX);
    }

    static FreeMoneyAmountRestriction newInstance(MoneyAmountType moneyAmountType, JsonNode jsonNode) {
        // currency, min and max must be present in the node, since a missing key makes get return
        // null and asText throw; the bounds are parsed from text, so "5" and "5.00" keep their
        // different scales.
        return new FreeMoneyAmountRestriction(moneyAmountType, jsonNode.get(CURRENCY).asText(),
                new BigDecimal(jsonNode.get(MIN).asText()), new BigDecimal(jsonNode.get(MAX).asText()));
    }

    public BigDecimal getMin() {
        return mMin;
    }

    public BigDecimal getMax() {
        return mMax;
    }

}
