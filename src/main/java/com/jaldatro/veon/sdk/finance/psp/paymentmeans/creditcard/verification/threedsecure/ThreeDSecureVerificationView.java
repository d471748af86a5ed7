/*
 * View contract for the ThreeDSecure flow. It supplies the redirect URL stream and, for each
 * outcome, a function that takes that outcome's stream and returns a Subscription the presenter
 * adds to its composite.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.models.state.CardRegistrationFailed;
import com.jaldatro.veon.sdk.finance.models.state.CardRegistrationSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.HoldVerification;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface ThreeDSecureVerificationView {

    Observable<CharSequence> redirectUrls();

    Func1<Observable<HoldVerification>, Subscription> onRequireHoldVerification();

    Func1<Observable<CardRegistrationSuccessful>, Subscription> onRegisterSuccessful();

    /**
     * Each presenter applies this to two streams: first-stage failures and failures carried in
     * completeTransaction successes.
     */
    Func1<Observable<CardRegistrationFailed>, Subscription> onRegisterFailed();

    Func1<Observable<Loading>, Subscription> getRegisterStatusStarted();

    Func1<Observable<Failure>, Subscription> getStatusFailed();

}
