/*
 * Declares what a verification view offers its presenter: three input streams (challenge state,
 * proof state and a completion signal) and functions that each take a stream of results and
 * subscribe to it. Each function returns its Subscription so the caller can release it later.
 */
package com.jaldatro.veon.sdk.onboarding.verification;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

interface VerificationActions {
    Observable<String> getChallengeState();
    Observable<String> getProofState();
    Observable<Void> getCompletionSignal();

    Func1<Observable<String>, Subscription> getChallengeAction();
    Func1<Observable<Boolean>, Subscription> getVerifiedAction();

    Func1<Observable<Loading>, Subscription> getLoadingAction();
    Func1<Observable<Success>, Subscription> getSuccessAction();
    Func1<Observable<Failure>, Subscription> getErrorAction();

    Func1<Observable<Loading>, Subscription> getDismissLoadingAction();
    Func1<Observable<Success>, Subscription> getDismissSuccessAction();
    Func1<Observable<Failure>, Subscription> getDismissErrorAction();
}
