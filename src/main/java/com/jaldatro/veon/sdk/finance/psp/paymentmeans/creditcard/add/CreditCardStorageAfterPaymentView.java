/*
 * Declares what the after-payment presenter needs from its screen. storeCreditCard emits the
 * string pairs that drive each store call. Every other method returns a function that takes the
 * presenter's filtered observable for one outcome and returns the Subscription it made. The
 * outcomes are loading, failure, silent or test confirmation, and hold or 3-D Secure verification.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add;

import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.models.state.HoldVerification;
import com.jaldatro.veon.sdk.finance.models.state.SilentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.TestPaymentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface CreditCardStorageAfterPaymentView {

    Observable<Pair2<String, String>> storeCreditCard();

    Func1<Observable<Loading>, Subscription> storingStarted();

    Func1<Observable<Failure>, Subscription> storingFailed();

    Func1<Observable<SilentConfirmation>, Subscription> storingSuccessful();

    Func1<Observable<TestPaymentConfirmation>, Subscription> storingSuccessfulWithTest();

    Func1<Observable<HoldVerification>, Subscription> needHoldVerification();

    Func1<Observable<ThreeDSecureVerification>, Subscription> needThreeDSecureVerificationAfterPayment();
}
