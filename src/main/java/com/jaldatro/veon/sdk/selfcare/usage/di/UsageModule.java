/*
 * Holds the construction rules for the usage feature's objects. Each method builds a new instance
 * with the `new` operator, except provideScheduler, which returns RxJava's io scheduler for every
 * caller. The factory classes in this package call these package-private methods and feed them the
 * APIs, stores and scheduler taken from other providers.
 */
package com.jaldatro.veon.sdk.selfcare.usage.di;

import com.solvarel.selfcare.usage.details.UsageDetailsApi;
import com.solvarel.selfcare.usage.details.UsageDetailsInteractor;
import com.solvarel.selfcare.usage.details.UsageDetailsRepository;
import com.solvarel.selfcare.usage.email.EmailReportApi;
import com.solvarel.selfcare.usage.email.EmailReportInteractor;
import com.solvarel.selfcare.usage.filter.UsagePeriodApi;
import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;
import com.solvarel.selfcare.usage.summary.UsageSummaryApi;
import com.solvarel.selfcare.usage.summary.UsageSummaryInteractor;
import com.solvarel.selfcare.usage.summary.UsageSummaryRepository;

import rx.Scheduler;

public class UsageModule {

    /**
     * Despite the method name, this returns a UsagePeriodRepository built from the period API and
     * the scheduler.
     */
    UsagePeriodRepository newUsagePeriodFilterPresenter(UsagePeriodApi manageApi, Scheduler scheduler) {
        return new UsagePeriodRepository(manageApi, scheduler);
    }

    UsageSummaryInteractor newUsageSummaryPresenter(UsageSummaryApi summaryApi, UsageSummaryRepository summaryStore, Scheduler scheduler) {
        return new UsageSummaryInteractor(summaryApi, summaryStore, scheduler);
    }

    UsageDetailsInteractor newUsageDetailsPresenter(UsageDetailsApi detailsApi, UsageDetailsRepository detailsStore, Scheduler scheduler) {
        return new UsageDetailsInteractor(detailsApi, detailsStore, scheduler);
    }

    EmailReportInteractor newEmailReportPresenter(EmailReportApi emailApi, Scheduler scheduler) {
        return new EmailReportInteractor(emailApi, scheduler);
    }

    /**
     * Schedulers.io() returns the same RxJava io scheduler on every call, so all consumers share
     * its thread pool.
     */
    Scheduler provideScheduler() {
        return rx.schedulers.Schedulers.io();
    }

    /**
     * Returns a new empty repository on each call, so any sharing of one store has to happen
     * outside this method.
     */
    UsageSummaryRepository provideUsageSummaryStore() {
        return new UsageSummaryRepository();
    }

    UsageDetailsRepository provideUsageDetailsStore() {
        return new UsageDetailsRepository();
    }
}
