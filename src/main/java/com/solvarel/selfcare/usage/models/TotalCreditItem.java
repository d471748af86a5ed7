/*
 * Jackson model of a credit total: amount, currency, description and an optional breakdown into
 * AmountItem parts. The breakdown array is turned into a list at construction, so the getter
 * always yields a list, which is empty when the JSON had none.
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
public final class TotalCreditItem {
    @NonNull
    private final BigDecimal mAmount;
    @Nullable
    private final List<AmountItem> mAmountItems;
    @NonNull
    private final String mCurrency;
    @NonNull
    private final String mDescription;

    @JsonCreator
    TotalCreditItem(@JsonProperty("amount") final BigDecimal amount,
                    @JsonProperty("breakdown") @Nullable final AmountItem[] amountItems,
                    @JsonProperty("currency") final String currency,
                    @JsonProperty("description") final String description) {
        this.mAmount = amount;

        // Copying into an ArrayList detaches the list from the array Jackson built and makes it
        // growable, unlike the fixed-size Arrays.asList view.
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
     * Returns the stored list itself, so changes made by one caller are visible to later callers.
     */
    @NonNull
    public List<AmountItem> getAmountItems() {
        return mAmountItems == null ? Collections.emptyList() : mAmountItems;
    }
}
