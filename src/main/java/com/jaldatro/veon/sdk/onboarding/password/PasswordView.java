/*
 * Contract the presenter binds to: input streams carry pin text, password text and button clicks,
 * while each output is a function that takes a stream of results and returns the Subscription it
 * creates, letting the view decide how results are rendered.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface PasswordView {

    Observable<CharSequence> getPinInput();

    Observable<CharSequence> getPasswordInput();

    Func1<Observable<Boolean>, Subscription> getSubmitEnabledAction();

    Observable<Void> getResendClicks();

    Observable<Void> getResetClicks();

    Func1<Observable<Success>, Subscription> getPinStateAction();

    Func1<Observable<Failure>, Subscription> getPinErrorAction();

    Func1<Observable<Loading>, Subscription> getPasswordErrorAction();

    Func1<Observable<Loading>, Subscription> getPasswordStateAction();

    Func1<Observable<String>, Subscription> getEmailAction();

    Func1<Observable<String>, Subscription> getMessageAction();

    Func1<Observable<Failure>, Subscription> getResetStateAction();
}
