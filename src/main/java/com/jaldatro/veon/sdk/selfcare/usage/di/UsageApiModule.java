/*
 * Turns one Retrofit instance into the four usage API clients; each method asks Retrofit to build
 * an implementation of the given interface from its annotations.
 */
package com.jaldatro.veon.sdk.selfcare.usage.di;

import com.solvarel.selfcare.usage.details.UsageDetailsApi;
import com.solvarel.selfcare.usage.email.EmailReportApi;
import com.solvarel.selfcare.usage.filter.UsagePeriodApi;
import com.solvarel.selfcare.usage.summary.UsageSummaryApi;

import retrofit2.Retrofit;

public class UsageApiModule {

    /**
     * Package-private so that the factories in this package can call it; each call builds a fresh
     * implementation.
     */
    UsagePeriodApi provideUsagePeriodApi(Retrofit retrofit) {
        return retrofit.create(UsagePeriodApi.class);
    }

    UsageSummaryApi provideUsageSummaryApi(Retrofit retrofit) {
        return retrofit.create(UsageSummaryApi.class);
    }

    UsageDetailsApi provideUsageDetailsApi(Retrofit retrofit) {
        return retrofit.create(UsageDetailsApi.class);
    }

    EmailReportApi provideEmailReportApi(Retrofit retrofit) {
        return retrofit.create(EmailReportApi.class);
    }
}
