/*
 * Offer-level event for OFFER_SHARE, adding no keys beyond those of OfferEvent.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class OfferShareEvent extends OfferEvent {
    public OfferShareEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
