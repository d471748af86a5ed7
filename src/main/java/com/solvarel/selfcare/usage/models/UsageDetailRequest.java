/*
 * Immutable parameters for a usage detail request: line id, period and usage id, with the line id
 * and period checked at construction.
 */
package com.solvarel.selfcare.usage.models;

import android.support.annotation.NonNull;

import com.solvarel.common.Strings;
import com.solvarel.selfcare.usage.filter.UsagePeriod;

import static com.solvarel.common.Preconditions.checkArgument;
import static com.solvarel.common.Preconditions.checkNotBlank;

public final class UsageDetailRequest {
    private final String lineId;
    private final UsagePeriod usagePeriod;
    private final String usageId;

    public UsageDetailRequest(@NonNull final String lineId,
                              @NonNull final UsagePeriod usagePeriod,
                              @NonNull final String usageId) {
        // A blank line id is rejected before any field is set; the usage id is kept as given,
        // without checks.
        checkArgument(!Strings.isBlank(lineId), "lineId");

        this.lineId = lineId;
        this.usagePeriod = checkNotBlank(usagePeriod, "usagePeriod");
        this.usageId = usageId;
    }

    public String getLineId() {
        return lineId;
    }

    public UsagePeriod getUsagePeriod() {
        return usagePeriod;
    }

    public String getUsageId() {
        return usageId;
    }
}
