/*
 * Immutable parameters for a usage summary or email report request: a non-blank line id, a period
 * and an optional summary id. The email presenter builds one for each combined line and period
 * emission.
 */
package com.solvarel.selfcare.usage.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solvarel.common.Strings;
import com.solvarel.selfcare.usage.filter.UsagePeriod;

import static com.solvarel.common.Preconditions.checkArgument;
import static com.solvarel.common.Preconditions.checkNotBlank;

public final class UsageSummaryRequest {
    private final String lineId;
    private final String usageSummaryId;
    private final UsagePeriod usagePeriod;

    public UsageSummaryRequest(@NonNull final String lineId,
                               @NonNull final UsagePeriod usagePeriod,
                               @Nullable final String usageSummaryId) {
        checkArgument(!Strings.isBlank(lineId), "lineId");
        checkNotBlank(usagePeriod, "usagePeriod");

        this.lineId = lineId;
        this.usagePeriod = usagePeriod;
        // May be null; the email API then leaves usageSummaryId out of the query.
        this.usageSummaryId = usageSummaryId;
    }

    public String getLineId() {
        return lineId;
    }

    public String getUsageSummaryId() {
        return usageSummaryId;
    }

    public UsagePeriod getUsagePeriod() {
        return usagePeriod;
    }

}
