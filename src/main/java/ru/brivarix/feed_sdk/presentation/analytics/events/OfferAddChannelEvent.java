/*
 * Channel form of the OFFER_ADD event, chosen by the factory when the context has a channel; it
 * writes channel and source keys only.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsEvent2;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.ChannelAnalytics;
import ru.brivarix.feed_sdk.utils.HtmlUtils;

public class OfferAddChannelEvent extends AnalyticsEvent2 {
    public OfferAddChannelEvent(ChannelAnalytics channel, OfferSDK.OfferSource source) {
        setChannel(channel);
        setSource(source);
    }

    public OfferAddChannelEvent setSource(OfferSDK.OfferSource source) {
        // Source must not be null, because toString is called on it before HtmlUtils.nullToEmpty.
        getParams().putString("source", HtmlUtils.nullToEmpty(source.toString()));
        return this;
    }

    public OfferAddChannelEvent setChannel(ChannelAnalytics channel) {
        // Same keys as OfferEvent.setChannel; a null id becomes the text "null" through
        // String.valueOf.
        getParams().putString("channel_id", String.valueOf(channel.getId()));
        getParams().putString("channel_name", HtmlUtils.nullToEmpty(channel.getName()));
        return this;
    }

}
