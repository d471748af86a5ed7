/*
 * Contract for a usage-state screen. It offers observables for a per-key enabled flag, the loading
 * flag and limit pairs. It also offers Func1 actions that subscribe to a given stream of strings,
 * integer pairs, durations, dismiss events or subscription details and return the Subscription so
 * the caller can cancel it.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.veonout;

import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutSubscription;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface VeonOutState {
    public Observable<Boolean> isEnabled(String key);

    public Func1<Observable<Pair2<String, String>>, Subscription> getStringPairAction();

    public Func1<Observable<Pair2<Integer, Integer>>, Subscription> getLimitsAction();

    public Func1<Observable<Pair2<Integer, Integer>>, Subscription> getCountersAction();

    public Func1<Observable<Void>, Subscription> getDismissAction();

    public Func1<Observable<Long>, Subscription> getDurationAction();

    public Observable<Boolean> isLoading();

    public Observable<Pair2<Integer, Integer>> getLimitsState();

    public Func1<Observable<String>, Subscription> getTitleAction();

    public Func1<Observable<VeonOutSubscription>, Subscription> getDetailsAction();
}
