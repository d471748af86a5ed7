/*
 * Offer-level event that adds one extra key, offer_duration, after the OfferEvent keys.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class OfferExitEvent extends OfferEvent {
    public OfferExitEvent(OfferAnalytics offer, OfferSDK.OfferSource source, long duration) {
        super(offer, source);
        setOfferDuration(duration);
    }

    public OfferEvent setOfferDuration(long duration) {
        // The long is stored as decimal text, so 1500 becomes "1500"; there is no range check, so
        // negatives are stored too.
        getParams().putString("offer_duration", String.valueOf(duration));
        return this;
    }
}
