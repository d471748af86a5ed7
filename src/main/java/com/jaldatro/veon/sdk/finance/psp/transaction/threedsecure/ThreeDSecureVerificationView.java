/*
 * Contract the verification screen fulfils for the presenter. It supplies redirect URLs as a
 * stream and exposes four binder functions. Each binder takes a stream of one result type and
 * returns the Subscription of its handling.
 */
package com.jaldatro.veon.sdk.finance.psp.transaction.threedsecure;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.models.state.PaymentFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscription;

public interface ThreeDSecureVerificationView {

    /**
     * Each emitted URL is passed to the service's processTransaction.
     */
    Observable<CharSequence> redirectUrls();

    Func1<Observable<Failure>, Subscription> getPaymentStatusFailed();

    Func1<Observable<Loading>, Subscription> getPaymentStatusStarted();

    Func1<Observable<PaymentSuccessful>, Subscription> onPaymentSuccessful();

    Func1<Observable<PaymentFailed>, Subscription> onPaymentFailed();
}
