/*
 * Declares the reactive contract between a sign-up form and its model. Username, password, email,
 * confirmation and hint text, terms acceptance and several click streams are exposed as rx
 * Observables for callers to subscribe to. Each bind method instead returns a Func1 that takes an
 * Observable of values to push in and returns the Subscription it opens, so the caller owns that
 * binding's lifetime. isAccountValid is the only member answered synchronously rather than as a
 * stream.
 */
package com.jaldatro.veon.sdk.onboarding.account;

import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.onboarding.password.PasswordIndicator;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface AccountViewModel {

    Observable<CharSequence> username();

    Observable<CharSequence> password();

    Observable<CharSequence> email();

    Observable<CharSequence> confirmation();

    Observable<CharSequence> hint();

    Observable<Boolean> termsAccepted();

    Observable<Void> termsClicks();

    Observable<Pair2<CharSequence, Boolean>> changes();

    Boolean isAccountValid();

    Observable<Boolean> firstNameFocus();

    /**
     * Calling the returned function starts the binding; unsubscribing the Subscription it returns
     * ends it.
     */
    Func1<Observable<CharSequence>, Subscription> bindUsername();

    Func1<Observable<CharSequence>, Subscription> bindPassword();

    Func1<Observable<CharSequence>, Subscription> bindHint();

    Func1<Observable<Boolean>, Subscription> bindTermsEnabled();

    Func1<Observable<Boolean>, Subscription> bindPasswordValid();

    Observable<Void> nextClicks();

    Func1<Observable<Void>, Subscription> bindDone();

    Observable<Void> backClicks();

    Func1<Observable<Boolean>, Subscription> bindBackEnabled();

    Func1<Observable<Boolean>, Subscription> bindNextEnabled();

    Func1<Observable<Boolean>, Subscription> bindErrorShown();

    Func1<Observable<Void>, Subscription> bindFinish();

    Func1<Observable<PasswordIndicator>, Subscription> bindPasswordIndicator();

    Func1<Observable<Boolean>, Subscription> bindErrorVisible();

    Observable<Boolean> passwordValid();

    Func1<Observable<Void>, Subscription> bindRefresh();

    Func1<Observable<Void>, Subscription> bindLoading();

    Func1<Observable<Boolean>, Subscription> bindProgress();

    Func1<Observable<Boolean>, Subscription> bindLoadingState();

    Func1<Observable<Boolean>, Subscription> bindRetryVisible();

    Observable<Void> retryClicks();

    Observable<Void> continueClicks();
}
