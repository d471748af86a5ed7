/*
 * Contract for loading, counting, removing and setting the active payment mean, reporting progress
 * as rx State emissions or as plain values.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions;

import com.jaldatro.common.rx.loaders.stateful.result.State;

import rx.Observable;

public interface PaymentMeansService {

    Observable<State> getPaymentMeans();

    Observable<Integer> getPaymentMeansCount();

    Observable<State> removePaymentMean(String paymentMeanId);

    Observable<State> setActivePaymentMean(String paymentMeanId);

    Observable<PaymentMean> getActivePaymentMeanIfAvailable();

}
