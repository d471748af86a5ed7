/*
 * Offer-level event built for the type spelled "DAILY_SWYPE"; it adds nothing to OfferEvent.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class DailySwipeEvent extends OfferEvent {
    public DailySwipeEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
