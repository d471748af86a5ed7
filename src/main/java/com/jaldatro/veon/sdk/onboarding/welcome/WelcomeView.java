/*
 * Contract the welcome presenter uses on its view: a stream of start clicks coming in, and three
 * functions that each subscribe to one kind of state result (success, failure, loading) and return
 * the Subscription.
 */
package com.jaldatro.veon.sdk.onboarding.welcome;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface WelcomeView {

    Observable<Void> getStartClicks();

    Func1<Observable<Success>, Subscription> getAuthenticationAction();
    Func1<Observable<Failure>, Subscription> getDiscoveryAction();
    Func1<Observable<Loading>, Subscription> getLoadingAction();

}
