/*
 * Threshold strategy model: it holds an amount and a currency string from the strategy JSON.
 * newInstance reads both from the tree and passes them to the public constructor, which checks
 * them. Code that already has the values can call the constructor directly.
 */
package com.jaldatro.veon.sdk.finance.auto.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class ThresholdStrategy extends AutoTopUpStrategy {
    private static final String AMOUNT = "amount";
    private static final String CURRENCY = "currency";

    @JsonProperty(value = AMOUNT)
    private final BigDecimal mAmount;
    @JsonProperty(value = CURRENCY)
    private final String mCurrency;

    public ThresholdStrategy(String strategyId, StrategyType strategyType, BigDecimal amount, String currency) {
        super(strategyId, strategyType);
        this.mAmount = checkNotBlank(amount, AMOUNT);
        this.mCurrency = (String) checkNotBlank((Object) currency, CURRENCY);
    }

    /**
     * Both keys must be present, because get returns null for a missing key and asDouble or asText
     * on null throws NullPointerException. An integer amount such as 5 comes through as 5.0, so
     * getValue has scale 1 and matches new BigDecimal("5") only under compareTo, not equals.
     */
    public static ThresholdStrategy newInstance(String strategyId, StrategyType strategyType, JsonNode strategyNode) {
        // valueOf keeps the decimal form of the double, e.g. 10.1 stays 10.1
        final BigDecimal amount = BigDecimal.valueOf(strategyNode.get(AMOUNT).asDouble());
        final String currency = strategyNode.get(CURRENCY).asText();
        return new ThresholdStrategy(strategyId, strategyType, amount, currency);
    }

    public BigDecimal getValue() {
        return mAmount;
    }

    public String getCurrency() {
        return mCurrency;
    }
}
