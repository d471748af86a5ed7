/*
 * Defines the contract the active-payment-mean presenter binds to. Two Observables carry user
 * input: the means picked to become default and the means whose activation was confirmed. Each
 * Func1 takes a stream and returns the Subscription it creates, and the presenter collects those
 * subscriptions.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface ActivePaymentMeanView {

    Observable<SavedPaymentMean> setPaymentMethodAsDefault();

    Func1<Observable<SavedPaymentMean>, Subscription> displayConfirmation();

    Func1<Observable<Loading>, Subscription> setDefaultPaymentMethodStarted();

    Func1<Observable<Failure>, Subscription> setDefaultPaymentMethodFailed();

    Func1<Observable<Success>, Subscription> setDefaultPaymentMethodSuccessful();

    Observable<SavedPaymentMean> onActivationConfirmed();
}
