/*
 * Video event for VIDEO_PLAY, carrying the OfferEvent keys plus movie_name and nothing else.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class VideoPlayEvent extends VideoEvent {
    public VideoPlayEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
