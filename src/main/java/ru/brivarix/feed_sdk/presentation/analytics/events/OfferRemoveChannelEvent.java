/*
 * Channel form of OFFER_REMOVE, the only event the factory builds for that type; it writes channel
 * and source keys only.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsEvent2;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.ChannelAnalytics;
import ru.brivarix.feed_sdk.utils.HtmlUtils;

public class OfferRemoveChannelEvent extends AnalyticsEvent2 {
    public OfferRemoveChannelEvent(ChannelAnalytics channel, OfferSDK.OfferSource source) {
        setChannel(channel);
        setSource(source);
    }

    public OfferRemoveChannelEvent setSource(OfferSDK.OfferSource source) {
        // Source must be non-null since toString runs before HtmlUtils.nullToEmpty; a second call
        // replaces the earlier value.
        getParams().putString("source", HtmlUtils.nullToEmpty(source.toString()));
        return this;
    }

    public OfferRemoveChannelEvent setChannel(ChannelAnalytics channel) {
        // channel_name goes through HtmlUtils.nullToEmpty, while channel_id goes through
        // String.valueOf, which gives "null" for a null id.
        getParams().putString("channel_id", String.valueOf(channel.getId()));
        getParams().putString("channel_name", HtmlUtils.nullToEmpty(channel.getName()));
        return this;
    }

}
