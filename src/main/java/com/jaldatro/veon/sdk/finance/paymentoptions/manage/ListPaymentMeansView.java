/*
 * Defines the contract the list presenter binds to. One Observable carries the user's row
 * selections, and each Func1 takes a stream of load states, of the converted list, or of selected
 * items. Each Func1 returns the Subscription it creates so the presenter can collect it.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface ListPaymentMeansView {

    Func1<Observable<List<SavedPaymentMean>>, Subscription> getPaymentMethodsSuccessful();

    Func1<Observable<Loading>, Subscription> getPaymentMethodsStarted();

    Func1<Observable<Failure>, Subscription> getPaymentMethodsFailed();

    /**
     * The presenter subscribes to this twice, once for default items and once for non-default
     * items.
     */
    Observable<SavedPaymentMean> selectedPaymentMethod();


    Func1<Observable<SavedPaymentMean>, Subscription> displayActivePaymentMethodOptions();

    Func1<Observable<SavedPaymentMean>, Subscription> displayInactivePaymentMethodOptions();
}
