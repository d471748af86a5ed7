/*
 * Declares a store for a list of PaymentMean: reads come back as an Observable, while clearing and
 * storing are handed out as Action1 callbacks instead of being done directly.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.repo;

import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMean;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public interface PaymentOptionRepository {

    Observable<List<PaymentMean>> getPaymentMeans();

    Action1<Void> deleteData();

    Action1<Void> storePaymentMeans(List<PaymentMean> payments);
}
