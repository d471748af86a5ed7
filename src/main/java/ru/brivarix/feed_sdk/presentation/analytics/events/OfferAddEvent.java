/*
 * Offer form of the OFFER_ADD event, chosen when the context has an offer but no channel.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class OfferAddEvent extends OfferEvent {
    public OfferAddEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
