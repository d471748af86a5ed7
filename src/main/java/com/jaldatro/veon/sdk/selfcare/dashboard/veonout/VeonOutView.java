/*
 * Contract for the view that VeonOutPresenter binds: each method returns an action that subscribes
 * to a stream of loading, success, failure or model values and returns the Subscription, which the
 * presenter collects and later cancels.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.veonout;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutUsageModel;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface VeonOutView {
    public Func1<Observable<Loading>, Subscription> getLoaderAction();

    public Func1<Observable<Success>, Subscription> getResultAction();

    public Func1<Observable<Failure>, Subscription> getStatusAction();

    public Func1<Observable<VeonOutUsageModel>, Subscription> getModelAction();
}
