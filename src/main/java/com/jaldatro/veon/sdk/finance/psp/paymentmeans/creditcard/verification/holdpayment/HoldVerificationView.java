/*
 * View contract for hold verification. It supplies the amount stream and, for each outcome, a
 * function that takes that outcome's stream and returns the Subscription the presenter keeps.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.models.state.VerificationRetry;
import com.jaldatro.veon.sdk.finance.models.state.VerificationSuccessful;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface HoldVerificationView {

    Func1<Observable<Loading>, Subscription> verificationStarted();

    Func1<Observable<VerificationSuccessful>, Subscription> verificationSuccessful();

    Func1<Observable<Failure>, Subscription> verificationFailed();

    /**
     * Amounts arrive as typed text, and the presenter passes them to the service without parsing.
     */
    Observable<CharSequence> verifyAmount();

    Func1<Observable<VerificationRetry>, Subscription> verificationRetry();
}
