/*
 * Contract that the auto top-up presenter binds to. It has two input streams, the payment option
 * and activate clicks, and five handlers that each take one filtered result stream and return the
 * Subscription the presenter collects.
 */
package com.jaldatro.veon.sdk.finance.transactions;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.models.state.PaypalProcessing;
import com.jaldatro.veon.sdk.finance.models.state.TaskCreationSuccessful;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface AutoTransactionView {

    Observable<PaymentOption> paymentOptionReceived();

    /**
     * Emitted values are ignored; the presenter acts only on the first click made after all other
     * inputs are available.
     */
    Observable<Void> onActivateButtonClicked();

    Func1<Observable<Loading>, Subscription> createAutoTopUpStart();

    Func1<Observable<Failure>, Subscription> createAutoTopUpError();

    Func1<Observable<TaskCreationSuccessful>, Subscription> createAutoTopUpCompleted();

    Func1<Observable<PaypalProcessing>, Subscription> needPaypalProcessing();

    Func1<Observable<AutoTopUpStrategy>, Subscription> displayStrategy();

}
