/*
 * Value object that Jackson builds from the summary JSON through the annotated constructor. The
 * constructor maps the totalCost, totalCredits and usageSummaries properties onto the three
 * fields.
 */
package com.solvarel.selfcare.usage.summary;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.selfcare.usage.models.SummaryItem;
import com.solvarel.selfcare.usage.models.TotalCreditItem;
import com.solvarel.selfcare.usage.models.TotalItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UsageSummaryResponse {

    private final TotalItem totalCost;
    private final TotalCreditItem totalCredits;
    private final List<SummaryItem> usageSummaries;

    @JsonCreator
    UsageSummaryResponse(
            @JsonProperty("totalCost") TotalItem totalCost,
            @JsonProperty("totalCredits") TotalCreditItem totalCredits,
            @JsonProperty("usageSummaries") SummaryItem[] items
    ) {
        this.totalCost = totalCost;
        this.totalCredits = totalCredits;
        // The array is copied into a new ArrayList, so the list can be resized and does not depend
        // on the array. getUsageSummaries returns this same list, not a copy.
        usageSummaries = new ArrayList<SummaryItem>( Arrays.asList(items));
    }

    public TotalItem getTotalCost() {
        return totalCost;
    }

    public TotalCreditItem getTotalCredits() {
        return totalCredits;
    }

    public List<SummaryItem> getUsageSummaries() {
        return usageSummaries;
    }
}
