/*
 * Contract the presenter binds to. Each method returns a function that takes a stream of loading,
 * failure or result events, subscribes to it, and returns the subscription so the presenter can
 * collect it.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCategory;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscription;

public interface OfferCategoriesView {

    Func1<Observable<Loading>, Subscription> getOfferCategoriesStarted();

    Func1<Observable<Failure>, Subscription> getOfferCategoriesError();

    Func1<Observable<Pair2<Boolean, OfferCategory>>, Subscription> getOfferCategoriesCompleted();

    Func1<Observable<Failure>, Subscription> getLinesError();

}
