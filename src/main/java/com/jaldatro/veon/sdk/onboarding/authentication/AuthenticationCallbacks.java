package com.jaldatro.veon.sdk.onboarding.authentication;

import com.solvarel.identity.model.OpcoInfo;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscription;

/**
 * View contract for the authentication screen. Observable members are streams the view emits. Each
 * Func1 member takes a stream the presenter produces and returns a Subscription.
 */
public interface AuthenticationCallbacks {

    Func1<Observable<String>, Subscription> msisdnText();
    Observable<CharSequence> passwordChanges();
    Func1<Observable<CharSequence>, Subscription> enableContinue();
    Func1<Observable<CharSequence>, Subscription> disableContinue();
    Observable<Boolean> keepLoggedInChanges();
    Observable<Void> continueClicks();
    Func1<Observable<Loading>, Subscription> loadingStart();
    Func1<Observable<Success>, Subscription> loginSuccess();
    Func1<Observable<Failure>, Subscription> loginFailure();
    Observable<Boolean> loadingStop();
    Func1<Observable<OpcoInfo>, Subscription> identityResult();
    Func1<Observable<OpcoInfo>, Subscription> identityFinished();

}
