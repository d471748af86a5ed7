/*
 * Contract between the offer details presenter and its screen. It has two input streams (MSISDN
 * and selected offer) and four sinks; each sink is a function that subscribes to a stream of one
 * state type and returns that Subscription.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface OfferDetailsView {

    Observable<String> getMsisdn();

    Observable<Offer> getSelectedOffer();

    /**
     * Receives only the confirm step's Success, the order result; loaded offers go to
     * getOfferCompleted.
     */
    Func1<Observable<Success>, Subscription> getOfferLoaded();

    Func1<Observable<Offer>, Subscription> getOfferCompleted();

    Func1<Observable<Failure>, Subscription> getOfferError();

    Func1<Observable<Loading>, Subscription> getOfferStarted();
}
