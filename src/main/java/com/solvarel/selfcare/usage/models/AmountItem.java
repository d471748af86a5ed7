/*
 * Jackson model of a single amount with its currency and description, used inside summary items
 * and cost breakdowns; unknown JSON fields are ignored.
 */
package com.solvarel.selfcare.usage.models;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * {@link AmountItem} represents amount container for {@link SummaryItem}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class AmountItem {
    @NonNull
    private final BigDecimal mAmount;
    @NonNull
    private final String mCurrency;
    @NonNull
    private final String mDescription;

    /**
     * Package-private, so only Jackson and this package create instances; values are stored as
     * received, and Jackson passes null for a property absent from the JSON.
     */
    @JsonCreator
    AmountItem(@JsonProperty("amount")
               final BigDecimal amount,
               @JsonProperty("currency")
               final String currency,
               @JsonProperty("description")
               final String description) {
        this.mAmount = amount;
        this.mCurrency = currency;
        this.mDescription = description;
    }

    @NonNull
    public BigDecimal getAmount() {
        return mAmount;
    }

    @NonNull
    public String getCurrency() {
        return mCurrency;
    }

    @NonNull
    public String getDescription() {
        return mDescription;
    }
}
