package com.jaldatro.veon.sdk.onboarding.authentication;

import com.solvarel.identity.model.OpcoInfo;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.functions.Func1;
import rx.k;

/**
 * View contract for the authentication screen. Observable members are streams the view emits. Each
 * Func1 member takes a stream the presenter produces and returns a k.
 */
public interface AuthenticationCallbacks {

    Func1<Observable<String>, k> msisdnText();
    Observable<CharSequence> passwordChanges();
    Func1<Observable<CharSequence>, k> enableContinue();
    Func1<Observable<CharSequence>, k> disableContinue();
    Observable<Boolean> keepLoggedInChanges();
    Observable<Void> continueClicks();
    Func1<Observable<Loading>, k> loadingStart();
    Func1<Observable<Success>, k> loginSuccess();
    Func1<Observable<Failure>, k> loginFailure();
    Observable<Boolean> loadingStop();
    Func1<Observable<OpcoInfo>, k> identityResult();
    Func1<Observable<OpcoInfo>, k> identityFinished();

}
