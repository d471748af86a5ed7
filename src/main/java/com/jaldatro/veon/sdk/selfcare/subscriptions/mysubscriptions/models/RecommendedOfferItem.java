/*
 * Immutable item wrapping one recommended Offer; the constructor passes the offer through
 * Preconditions.checkNotBlank before storing it.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;

public final class RecommendedOfferItem {
    private final Offer offer;

    public RecommendedOfferItem(Offer offer) {
        this.offer = Preconditions.checkNotBlank(offer, "offer");
    }

    public Offer getOffer() {
        return offer;
    }
}
