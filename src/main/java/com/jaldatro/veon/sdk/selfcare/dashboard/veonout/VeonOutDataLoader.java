/*
 * Turns a stream of request keys into a stream of load states for the usage dashboard, and stores
 * each successful result in the shared repository. loadDashboardTransformer is applied with
 * compose to an Observable<String>. Every key starts an api request, whose response
 * ResponseStateTransformer maps to State2 values, and the request runs on the injected scheduler.
 * Success values are written to VeonOutRepository as a side effect before they reach downstream
 * subscribers, so repository observers see the model even if they never look at the states.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.veonout;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutUsageModel;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;

public final class VeonOutDataLoader {
    private final VeonOutApi api;
    private final VeonOutRepository repository;
    private final Scheduler scheduler;

    public VeonOutDataLoader(VeonOutApi veonOutApi, VeonOutRepository veonOutRepository, Scheduler scheduler) {
        this.api = Preconditions.checkNotBlank(veonOutApi, "api");
        this.repository = Preconditions.checkNotBlank(veonOutRepository, "repository");
        this.scheduler = Preconditions.checkNotBlank(scheduler, "scheduler");
    }

    public Observable.Transformer<String, State2> loadDashboardTransformer() {
        return new Observable.Transformer<String, State2>() {

            @Override
            public Observable<State2> call(Observable<String> observable) {
                // switchMap drops the previous request when a new key arrives, so only the latest
                // key's states and cached model come through.
                return observable.switchMap(new Func1<String, Observable<? extends State2>>() {

                    @Override
                    public Observable<? extends State2> call(String value) {
                        return VeonOutDataLoader.this.api.getDashboardData(value).compose(new ResponseStateTransformer()).subscribeOn(VeonOutDataLoader.this.scheduler).doOnNext(new Action1<State2>() {

                            @Override
                            public void call(State2 state) {
                                // Successful responses are cached; an empty body is stored as an empty model.
                                if (state instanceof Success) {
                                    VeonOutUsageModel veonOutUsageModel = (VeonOutUsageModel)((Success)state).getValue();
                                    // setModel is never given null here, since a missing value is
                                    // replaced by an all-null model.
                                    if (veonOutUsageModel != null) {
                                        VeonOutDataLoader.this.repository.setModel(veonOutUsageModel);
                                    } else {
                                        VeonOutDataLoader.this.repository.setModel(new VeonOutUsageModel(null, null, null, null));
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
