/*
 * Turns each usage summary request into one email-report call and exposes the result as a stream
 * of State values, running every call on the injected scheduler.
 */
package com.solvarel.selfcare.usage.email;

import android.support.annotation.NonNull;

import com.solvarel.common.Preconditions;
import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.solvarel.selfcare.usage.models.UsageSummaryRequest;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State;

import rx.Observable;
import rx.Scheduler;

public class EmailReportInteractor {
    @NonNull
    private final EmailReportApi api;
    @NonNull
    private final Scheduler scheduler;

    public EmailReportInteractor(@NonNull final EmailReportApi api, @NonNull final Scheduler scheduler) {
        this.api = Preconditions.checkNotBlank(api, "api");
        this.scheduler = Preconditions.checkNotBlank(scheduler, "scheduler");
    }

    /**
     * Each upstream request starts its own call through flatMap, so earlier calls are not
     * cancelled and their states may interleave; the period's stored start and end strings are
     * passed to the API unchanged.
     */
    public Observable.Transformer<UsageSummaryRequest, State> sendEmailTransformer() {
        return observable -> {
            return observable
                    .flatMap(request -> {
                        final UsagePeriod period = request.getUsagePeriod();

                        return api
                                .sendEmail(request.getLineId(), period.getStartDateTime(), period.getEndDateTime(), request.getUsageSummaryId())
                                .compose(new ResponseStateTransformer())
                                .subscribeOn(scheduler);
                    });
        };
    }
}
