/*
 * Lists what the presenter needs from the screen: Observable getters are user inputs (a service id
 * to load or reload, deactivate clicks, confirm clicks), and each Func1 getter takes a result
 * stream and returns the Subscription it opens, covering the Loading, Success and Failure outcomes
 * of the three flows.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OrderDetails;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface ServiceDetailsView {

    Func1<Observable<Loading>, Subscription> getServiceDetailsStarted();

    Func1<Observable<SubscriptionService>, Subscription> getServiceDetailsCompleted();

    Func1<Observable<Failure>, Subscription> getServiceDetailsError();

    Observable<String> getRetryServiceIdClicks();

    Observable<Void> getDeactivateRetryClicks();

    Func1<Observable<Loading>, Subscription> getDeactivateStarted();

    Func1<Observable<Failure>, Subscription> getDeactivateError();

    Func1<Observable<OrderDetails>, Subscription> getDeactivateConfirmShown();

    Observable<Void> getDeactivateYesClicks();

    /**
     * Receives the subscription line's name once a deactivation confirmation succeeds.
     */
    Func1<Observable<String>, Subscription> getOrderConfirmationStarted();

    Func1<Observable<Loading>, Subscription> getDeactivateLoading();

    Func1<Observable<Failure>, Subscription> getDeactivateFailed();
}
