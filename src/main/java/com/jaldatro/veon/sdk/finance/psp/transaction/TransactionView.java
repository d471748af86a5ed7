/*
 * User events leave the view as observables, while each Func1 method takes a presenter stream and
 * returns a Subscription that the presenter keeps in its composite.
 */
package com.jaldatro.veon.sdk.finance.psp.transaction;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.models.state.PaymentFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.PaypalProcessing;
import com.jaldatro.veon.sdk.finance.models.state.PinVerification;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * View contract bound by SingleTransactionPresenter.
 */
public interface TransactionView {

    /**
     * Receives failures from both the first transaction call and the completion call.
     */
    Func1<Observable<Failure>, Subscription> transactionFailed();

    Func1<Observable<Loading>, Subscription> transactionStarted();

    Func1<Observable<PinVerification>, Subscription> needChallenge();

    Func1<Observable<PaymentFailed>, Subscription> onPaymentFailed();

    Func1<Observable<PaymentSuccessful>, Subscription> onPaymentSuccessful();

    Func1<Observable<ThreeDSecureVerification>, Subscription> needThreeDSecureVerification();

    Func1<Observable<PaypalProcessing>, Subscription> needPaypalProcessing();

    /**
     * Emits the save-card flag each time a transaction is requested; a new emission replaces a
     * transaction still in progress.
     */
    Observable<Boolean> performTransaction();

    Observable<Boolean> onSavePaymentOptionCheckedReceived();

    Func1<Observable<Boolean>, Subscription> storedIsSavedPaymentOptionChecked();

    /**
     * Each emission makes the presenter run the provider's delete action.
     */
    Observable<Void> deleteData();

}
