/*
 * Video event that also records the viewed percentage under the key spelled "persent_view".
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class VideoViewEvent extends VideoEvent {
    public VideoViewEvent(OfferAnalytics offer, OfferSDK.OfferSource source, int percentView) {
        super(offer, source);
        setPercentView(percentView);
    }

    public Object setPercentView(int percentView) {
        // Stored as decimal text with no range check, so 75 becomes "75" and 150 is kept as "150".
        getParams().putString("persent_view", String.valueOf(percentView));
        return this;
    }
}
