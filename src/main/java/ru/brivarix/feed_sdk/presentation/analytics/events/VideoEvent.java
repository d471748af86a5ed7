/*
 * Base of the video events: after the OfferEvent keys it writes movie_name from the offer title.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;
import ru.brivarix.feed_sdk.utils.HtmlUtils;

public abstract class VideoEvent extends OfferEvent {
    public VideoEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
        // movie_name therefore gets the same title, through the same HtmlUtils.nullToEmpty call,
        // as offer_title.
        setMovieName(offer.getTitle());
    }

    public Object setMovieName(String offerTitle) {
        getParams().putString("movie_name", HtmlUtils.nullToEmpty(offerTitle));
        return this;
    }
}
