/*
 * Video event for VIDEO_MINIMIZE, carrying the OfferEvent keys plus movie_name.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class VideoMinimizeEvent extends VideoEvent {
    public VideoMinimizeEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
