/*
 * Offer-level event for OFFER_COMMENT_SEND; offerSource is passed to OfferEvent exactly as source
 * is elsewhere.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class OfferCommentSendEvent extends OfferEvent {
    public OfferCommentSendEvent(OfferAnalytics offer, OfferSDK.OfferSource offerSource) {
        super(offer, offerSource);
    }
}
