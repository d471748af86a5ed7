/*
 * Offer-level event with no keys of its own, built for the DAILY_SCREEN_SAVE type.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class DailyScreenSaveEvent extends OfferEvent {
    public DailyScreenSaveEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
