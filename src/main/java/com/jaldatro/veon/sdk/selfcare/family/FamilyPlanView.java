/*
 * Contract between FamilyPlanPresenter and its view: the view supplies removal requests as
 * (offerId, msisdn) pairs, plus three functions that subscribe to the Loading, Failure and Success
 * streams and each return the Subscription the presenter collects.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscription;

public interface FamilyPlanView {
    Observable<Pair<String, String>> getRemovalRequests();
    Func1<Observable<Loading>, Subscription> getLoadingAction();
    Func1<Observable<Failure>, Subscription> getErrorAction();
    Func1<Observable<Success>, Subscription> getSuccessAction();
}
