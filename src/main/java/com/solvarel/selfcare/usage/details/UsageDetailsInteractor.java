/*
 * Turns a stream of usage detail requests into a stream of loading states by calling the details
 * API for each request, and stores each successful non-null reply in the shared repository on the
 * way through. The states themselves pass on unchanged, so callers see whatever states the
 * response transformer produces while the repository keeps the latest data.
 */
package com.solvarel.selfcare.usage.details;

import android.support.annotation.NonNull;

import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.solvarel.selfcare.usage.models.UsageDetailRequest;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Scheduler;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class UsageDetailsInteractor {

    @NonNull
    private final UsageDetailsApi api;

    @NonNull
    private final UsageDetailsRepository repository;

    @NonNull
    private final Scheduler scheduler;

    public UsageDetailsInteractor(@NonNull final UsageDetailsApi api,
                                  @NonNull final UsageDetailsRepository repository,
                                  @NonNull final Scheduler scheduler) {
        this.api = checkNotBlank(api, "api");
        this.repository = checkNotBlank(repository, "repository");
        this.scheduler = checkNotBlank(scheduler, "scheduler");
    }

    /**
     * Each incoming request starts its own call through switchMap, which drops the call still
     * running, so only the reply to the latest request reaches the repository.
     */
    public Observable.Transformer<UsageDetailRequest, State2> usageDetailsTransformer() {
        return (requests) -> requests.switchMap(request -> {

            final UsagePeriod period = request.getUsagePeriod();

            // observeOn moves the following doOnNext and everything downstream onto the injected
            // scheduler, so repository.publish runs there rather than on the thread the API call
            // emits on.
            return api.getUsageDetails(request.getLineId(),
                    period.getStartDateTime(),
                    period.getEndDateTime(),
                    request.getUsageId())
                    .compose(new ResponseStateTransformer<UsageDetailsResponse>())
                    .observeOn(scheduler)
                    .doOnNext(action1 -> {
                        // Only Success states carry a value to store; the cast is needed because
                        // State2 is used raw here, and a null value is skipped so publish is never
                        // called with null.
                        if (action1 instanceof Success) {
                            Success success = (Success) action1;
                            final UsageDetailsResponse usageDetails = (UsageDetailsResponse) success.getValue();
                            if (usageDetails != null) {
                                repository.publish(usageDetails);
                            }
                        }
                    });
        });
    }
}
