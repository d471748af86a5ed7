/*
 * Caches the payment means in one volatile field. The delete and store actions change the field
 * only when they are invoked, not when they are created.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.repo;

import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMean;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class PaymentOptionRepositoryImpl implements PaymentOptionRepository {

    private volatile List<PaymentMean> mPaymentOptionsCache = null;

    @Override
    public Action1<Void> deleteData() {
        return ignored -> mPaymentOptionsCache = null;
    }

    @Override
    public Action1<Void> storePaymentMeans(List<PaymentMean> payments) {
        return ignored -> mPaymentOptionsCache = payments;
    }

    @Override
    public Observable<List<PaymentMean>> getPaymentMeans() {
        // Observable.just reads the field when this method is called, not on subscription, so a
        // later store is not seen; an empty cache emits null.
        return Observable.just(mPaymentOptionsCache);
    }
}
