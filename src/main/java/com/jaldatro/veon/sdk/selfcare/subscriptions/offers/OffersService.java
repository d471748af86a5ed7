/*
 * Contract for offer reads and the two-step order flow. Each call is keyed by a line's identity id
 * and returns an Observable of State2 results rather than raw responses.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers;

import com.jaldatro.common.rx.loaders.stateful.result.State2;

import rx.Observable;

public interface OffersService {
    public Observable<State2> getCategorizedOffers(String identityId);

    Observable<State2> getOffer(String identityId, String offerId);

    Observable<State2> confirmOrder(String identityId, String offerId, String orderId);

    Observable<State2> getSubscriptionOffers(String identityId, boolean forceRefresh);

    Observable<State2> initOrder(String identityId, String offerId);
}
