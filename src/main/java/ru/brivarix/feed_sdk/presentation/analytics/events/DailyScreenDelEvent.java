/*
 * Offer-level event with no fields of its own; every key comes from the OfferEvent constructor.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class DailyScreenDelEvent extends OfferEvent {
    public DailyScreenDelEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
