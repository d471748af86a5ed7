/*
 * Adds nothing to OfferEvent, so it carries only the channel, offer and source keys written there.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class DailyMainOfferEvent extends OfferEvent {
    public DailyMainOfferEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
