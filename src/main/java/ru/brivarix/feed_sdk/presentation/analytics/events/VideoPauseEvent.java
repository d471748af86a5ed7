/*
 * Video event for VIDEO_PAUSE, with the same keys as every other VideoEvent.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class VideoPauseEvent extends VideoEvent {
    public VideoPauseEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
