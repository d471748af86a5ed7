/*
 * Offer-level event for OFFER_COMMENT, adding nothing beyond the OfferEvent keys.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class OfferCommentEvent extends OfferEvent {
    public OfferCommentEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
