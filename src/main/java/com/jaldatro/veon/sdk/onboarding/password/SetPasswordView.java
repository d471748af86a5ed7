/*
 * Contract a set-password screen implements for SetPasswordPresenter: the password field and
 * button clicks come out as streams, and each action takes a stream from the presenter and returns
 * the Subscription it starts.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface SetPasswordView {

    Observable<CharSequence> password();

    Func1<Observable<CharSequence>, Subscription> passwordValidityAction();

    Func1<Observable<CharSequence>, Subscription> passwordAction();

    Observable<Void> setPasswordClicks();

    Func1<Observable<Loading>, Subscription> loadingAction();

    Func1<Observable<Success>, Subscription> successAction();

    Func1<Observable<Failure>, Subscription> errorAction();
}
