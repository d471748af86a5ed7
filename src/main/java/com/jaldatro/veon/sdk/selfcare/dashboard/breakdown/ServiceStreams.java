/*
 * Declares a set of reactive streams and actions for one service's display. Three methods expose
 * string streams for name, description and value. Each action is a function that takes an input
 * stream and returns the Subscription it creates, so the caller can later unsubscribe. The input
 * types range from plain strings to loader result states, balance info and a pair of consumptions
 * with a subscription type.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.breakdown;

import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ServiceConsumption;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionType;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface ServiceStreams {
    Observable<String> observeName();

    Observable<String> observeDescription();

    Observable<String> observeValue();

    /**
     * Each action returns its Subscription, which makes the caller responsible for unsubscribing.
     */
    Func1<Observable<String>, Subscription> nameAction();

    Func1<Observable<String>, Subscription> descriptionAction();

    Func1<Observable<Loading>, Subscription> progressAction();

    Func1<Observable<Failure>, Subscription> remainingAction();

    Func1<Observable<Success>, Subscription> eventAction();

    Func1<Observable<BalanceInfo>, Subscription> totalAction();

    Func1<Observable<Pair2<List<ServiceConsumption>, SubscriptionType>>, Subscription> sourcesAction();
}
