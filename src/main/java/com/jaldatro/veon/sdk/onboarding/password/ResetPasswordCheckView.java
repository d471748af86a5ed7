/*
 * What ResetPasswordCheckPresenter needs from its screen: two actions that each take a result
 * stream and return the Subscription they create.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

interface ResetPasswordCheckView {
    Func1<Observable<Success>, Subscription> successAction();

    Func1<Observable<Failure>, Subscription> errorAction();
}
