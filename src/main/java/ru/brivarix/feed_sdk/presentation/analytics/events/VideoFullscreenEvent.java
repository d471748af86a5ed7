/*
 * Video event for VIDEO_FULLSCREEN; it adds nothing beyond the OfferEvent keys and movie_name.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class VideoFullscreenEvent extends VideoEvent {
    public VideoFullscreenEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
