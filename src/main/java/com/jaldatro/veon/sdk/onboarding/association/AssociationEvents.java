/*
 * Declares three callbacks. Each one takes a stream of Loading, URL-pair or Failure events and
 * returns the Subscription it makes by subscribing to that stream.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.tuple.Pair2;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface AssociationEvents {

    Func1<Observable<Loading>, Subscription> loadingAction();

    Func1<Observable<Pair2<String, String>>, Subscription> urlAction();

    Func1<Observable<Failure>, Subscription> failureAction();

}
