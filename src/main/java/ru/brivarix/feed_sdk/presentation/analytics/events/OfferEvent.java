/*
 * Base for every offer-level event. The constructor takes the channel from the offer, then writes
 * channel, offer and source keys into the shared Bundle. Subclasses add their own keys after super
 * returns.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsEvent2;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.ChannelAnalytics;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;
import ru.brivarix.feed_sdk.utils.HtmlUtils;

public abstract class OfferEvent extends AnalyticsEvent2 {

    protected OfferEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        // The offer must be non-null, and so must its channel, since the channel's id and name are
        // read first.
        setChannel(offer.getChannel());
        setOffer(offer);
        setSource(source);
    }

    public OfferEvent setChannel(ChannelAnalytics channel) {
        getParams().putString("channel_id", String.valueOf(channel.getId()));
        getParams().putString("channel_name", HtmlUtils.nullToEmpty(channel.getName()));
        return this;
    }

    public OfferEvent setOffer(OfferAnalytics offer) {
        // Seven string keys are written; the id goes through String.valueOf, so an id of 42 is
        // stored as "42".
        getParams().putString("offer_id", String.valueOf(offer.getId()));
        getParams().putString("offer_title", HtmlUtils.nullToEmpty(offer.getTitle()));
        getParams().putString("partner", HtmlUtils.nullToEmpty(offer.getPartner()));
        getParams().putString("offer_type", HtmlUtils.nullToEmpty(offer.getOfferType()));
        getParams().putString("type", HtmlUtils.nullToEmpty(offer.getType()));
        getParams().putString("startDatetime", HtmlUtils.nullToEmpty(offer.getStartDatetime()));
        getParams().putString("endDatetime", HtmlUtils.nullToEmpty(offer.getEndDatetime()));

        return this;
    }

    public OfferEvent setSource(OfferSDK.OfferSource source) {
        // Source is stored as its toString text, so it must not be null; a second call replaces
        // the earlier value.
        getParams().putString("source", HtmlUtils.nullToEmpty(source.toString()));
        return this;

    }


}
