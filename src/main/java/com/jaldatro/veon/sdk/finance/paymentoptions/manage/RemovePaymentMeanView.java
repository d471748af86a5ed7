/*
 * The contract the removal presenter binds to. The Observable methods supply user events: a remove
 * request and a confirmed removal. Each Func1 method is a sink that takes a stream from the
 * presenter, subscribes to it and returns that Subscription for the presenter to collect.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface RemovePaymentMeanView {

    Observable<SavedPaymentMean> removePaymentMethod();

    Func1<Observable<SavedPaymentMean>, Subscription> displayRemoveActiveConfirmation();

    Func1<Observable<SavedPaymentMean>, Subscription> displayRemoveLastOneConfirmation();

    Func1<Observable<SavedPaymentMean>, Subscription> displayRemoveStandardConfirmation();

    /**
     * Emits the mean whose removal the user accepted; its getPaymentMeanId is what the presenter
     * sends to the service.
     */
    Observable<SavedPaymentMean> onRemovePaymentMethodConfirmed();

    Func1<Observable<Loading>, Subscription> removePaymentMethodStarted();

    Func1<Observable<Failure>, Subscription> removePaymentMethodFailed();

    Func1<Observable<Success>, Subscription> removePaymentMethodSuccessful();

    Func1<Observable<Object>, Subscription> displayActivePaymentMethodRemovedSuccess();

    Func1<Observable<Object>, Subscription> displayLastPaymentMethodRemovedSuccess();

    Func1<Observable<Object>, Subscription> displayPaymentMethodRemovedSuccess();
}
