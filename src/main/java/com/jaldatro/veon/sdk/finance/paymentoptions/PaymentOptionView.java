/*
 * View contract offering four handlers, each turning an incoming Observable into a Subscription:
 * option found, not-found signal, loading start and loading failure. Because each handler returns
 * the Subscription, the caller can keep it to cancel later.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface PaymentOptionView {

    Func1<Observable<PaymentOption>, Subscription> paymentOptionFound();

    Func1<Observable<Void>, Subscription> paymentOptionNotFound();

    Func1<Observable<Loading>, Subscription> loadingStart();

    Func1<Observable<Failure>, Subscription> loadingError();

}
