/*
 * Contract a change-password screen implements for ChangePasswordPresenter: it exposes the two
 * password fields and submit clicks as streams. Each action method takes a stream from the
 * presenter and returns the Subscription it creates, which the presenter collects.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface ChangePasswordView {

    Observable<CharSequence> currentPassword();

    Observable<CharSequence> newPassword();

    Func1<Observable<Boolean>, Subscription> submitEnabledAction();

    Observable<Void> submitClicks();

    Func1<Observable<Loading>, Subscription> loadingAction();

    Func1<Observable<Success>, Subscription> successAction();

    Func1<Observable<Failure>, Subscription> errorAction();

    Func1<Observable<Boolean>, Subscription> passwordsMatchAction();
}
