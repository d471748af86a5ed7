/*
 * Jackson model of a total amount, used as the cost of a detail item, with currency, description
 * and an optional breakdown into AmountItem parts. The constructor normalises the breakdown so the
 * stored list is never null.
 */
package com.solvarel.selfcare.usage.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class TotalItem {

    @NonNull
    private final BigDecimal mAmount;
    @Nullable
    private final List<AmountItem> mAmountItems;
    @NonNull
    private final String mCurrency;
    @NonNull
    private final String mDescription;

    @JsonCreator
    TotalItem(@JsonProperty("amount") final BigDecimal amount,
              @JsonProperty("breakdown") @Nullable final AmountItem[] amountItems,
              @JsonProperty("currency") final String currency,
              @JsonProperty("description") final String description) {
        this.mAmount = amount;

        // A null breakdown, from a missing or null JSON property, becomes an empty list; otherwise
        // the array is copied into a growable ArrayList.
        if (amountItems != null) {
            mAmountItems = new ArrayList<>(Arrays.asList(amountItems));
        } else {
            mAmountItems = new ArrayList<>();
        }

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

    /**
     * Hands out the stored mutable list rather than a copy, so all callers share it.
     */
    @NonNull
    public List<AmountItem> getAmountItems() {
        return mAmountItems == null ? Collections.emptyList() : mAmountItems;
    }

}
