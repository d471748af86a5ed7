/*
 * Turns a stream of usage detail requests into a stream of load states by calling the summary API
 * for each request. Each successful, non-null summary is also pushed into the shared
 * UsageSummaryRepository as a side effect. Callers apply loadSummary with compose. The API call is
 * subscribed on the injected scheduler, and only the call for the newest request stays live.
 */
package com.solvarel.selfcare.usage.summary;

import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.solvarel.selfcare.usage.models.UsageDetailRequest;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class UsageSummaryInteractor {

    private final UsageSummaryApi usageSummaryApi;
    private final UsageSummaryRepository usageSummaryRepository;
    private final Scheduler scheduler;

    public UsageSummaryInteractor(
            UsageSummaryApi api,
            UsageSummaryRepository repository,
            Scheduler scheduler
    ) {
        // Each dependency passes through checkNotBlank before it is stored, because the stream
        // built later uses all three.
        usageSummaryApi = checkNotBlank(api, "api");
        usageSummaryRepository = checkNotBlank(repository, "repository");
        this.scheduler = checkNotBlank(scheduler, "scheduler");
    }

    public Observable.Transformer<UsageDetailRequest, State> loadSummary() {
        return new Observable.Transformer<UsageDetailRequest, State>() {
            @Override
            public Observable<State> call(Observable<UsageDetailRequest> observable) {
                // When a new request arrives, switchMap unsubscribes from the previous request's
                // call. A slow earlier reply therefore never replaces the states of a newer
                // request.
                return observable.switchMap(new Func1<UsageDetailRequest, Observable<State>>() {
                    @Override
                    public Observable<State> call(UsageDetailRequest request) {
                        UsagePeriod period = request.getUsagePeriod();
                        return usageSummaryApi
                                .getUsageSummary(request.getLineId(), period.getStartDateTime(), period.getEndDateTime())
                                .compose(new ResponseStateTransformer())
                                .subscribeOn(scheduler)
                                .doOnNext(new Action1<State>() {
                                    // Successful summaries are published to the repository
                                    @Override
                                    public void call(State state) {
                                        if (state instanceof Success) {
                                            // The Success value is assumed to be a
                                            // UsageSummaryResponse, and the cast fails for any
                                            // other type. Null values are skipped before they
                                            // reach publish, which checks its argument.
                                            UsageSummaryResponse usageSummary = (UsageSummaryResponse) ((Success) state).getValue();
                                            if (usageSummary != null) {
                                                usageSummaryRepository.publish(usageSummary);
                                            }
                                        }
                                    }
                                });
                    }
                });
            }
        };
    }
}
