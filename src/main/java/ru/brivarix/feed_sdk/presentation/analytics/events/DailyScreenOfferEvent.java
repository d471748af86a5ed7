/*
 * Offer-level event adding no keys; it needs a non-null offer whose channel is also non-null.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class DailyScreenOfferEvent extends OfferEvent {
    public DailyScreenOfferEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
