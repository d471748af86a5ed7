/*
 * Contract a checkout screen implements so that CheckoutPresenter can drive it. Two Observable
 * methods supply the offer id and the tariff id. Every other method returns a function from a
 * stream to a Subscription, which the presenter collects into the result of bind.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OrderDetails;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface CheckoutView {

    /**
     * Receives the primary line, which is the first entry of each non-empty line list.
     */
    Func1<Observable<SubscriptionLine>, Subscription> getLinesAction();
    Func1<Observable<BalanceInfo>, Subscription> getDashboardAction();
    /**
     * Read through one published subscription and shared by both the order start and the order
     * confirmation.
     */
    Observable<String> getOfferId();
    Func1<Observable<Loading>, Subscription> getOfferStartedAction();
    Func1<Observable<Failure>, Subscription> getOfferErrorAction();
    Func1<Observable<OrderDetails>, Subscription> getOfferCompletedAction();
    /**
     * Combined with the latest offer id, each new value triggers a confirmOrder call.
     */
    Observable<String> getTariffId();
    Func1<Observable<Loading>, Subscription> getTariffStartedAction();
    Func1<Observable<Failure>, Subscription> getTariffErrorAction();
    Func1<Observable<Success>, Subscription> getTariffTopUpAction();
}
