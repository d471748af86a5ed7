/*
 * Jackson-built model of a usage details reply, holding its total cost, total credits and list of
 * usage items.
 */
package com.solvarel.selfcare.usage.details;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.selfcare.usage.models.DetailItem;
import com.solvarel.selfcare.usage.models.TotalCreditItem;
import com.solvarel.selfcare.usage.models.TotalItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UsageDetailsResponse {

    @NonNull
    private final TotalItem totalCost;

    @NonNull
    private final TotalCreditItem totalCredits;

    @NonNull
    private final List<DetailItem> usages;

    @JsonCreator
    public UsageDetailsResponse(@JsonProperty("totalCost") @NonNull TotalItem totalCost,
                                @JsonProperty("totalCredits") @NonNull TotalCreditItem totalCredits,
                                @JsonProperty("usages") @NonNull DetailItem[] usages
                                ) {
        this.totalCost = totalCost;
        this.totalCredits = totalCredits;
        // The array is copied into a new ArrayList, so the list is resizable and unaffected by
        // later array writes; a null array makes Arrays.asList throw NullPointerException.
        this.usages = new ArrayList<>(Arrays.asList(usages));
    }

    @NonNull
    public TotalItem getTotalCost() {
        return totalCost;
    }

    public @NonNull TotalCreditItem getTotalCredits() {
        return totalCredits;
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this response.
     */
    public @NonNull List<DetailItem> getUsages() {
        return usages;
    }
}
