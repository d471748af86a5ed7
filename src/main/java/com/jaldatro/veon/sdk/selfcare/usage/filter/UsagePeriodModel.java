/*
 * Wraps one usage period so list rows can carry it; the period is checked once at construction and
 * cannot change afterwards.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import com.solvarel.common.Preconditions;
import com.solvarel.selfcare.usage.filter.UsagePeriod;

public class UsagePeriodModel {

    private final UsagePeriod usagePeriod;

    public UsagePeriodModel(UsagePeriod usagePeriod) {
        this.usagePeriod = Preconditions.checkNotBlank(usagePeriod, "usagePeriod");
    }

    public UsagePeriod getUsagePeriod() {
        return usagePeriod;
    }
}
