package com.jaldatro.veon.sdk.selfcare.family;

import com.jaldatro.common.rx.tuples.Pair;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.d_2;
import rx.functions.f;
import rx.k;

/**
 * What the presenter needs from its view: removal requests as (offerId, msisdn) pairs, and one
 * handler per result state.
 */
public interface FamilyPlanView {
    d_2<Pair<String, String>> getRemovalRequests();
    f<d_2<Loading>, k> getLoadingAction();
    f<d_2<Failure>, k> getErrorAction();
    f<d_2<Success>, k> getSuccessAction();
}
