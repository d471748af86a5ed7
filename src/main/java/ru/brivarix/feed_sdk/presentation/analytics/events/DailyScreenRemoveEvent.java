/*
 * Channel-level counterpart to DailyScreenAddEvent, writing channel_id, channel_name and source
 * but no offer keys.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsEvent2;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.ChannelAnalytics;
import ru.brivarix.feed_sdk.utils.HtmlUtils;

public class DailyScreenRemoveEvent extends AnalyticsEvent2 {
    public DailyScreenRemoveEvent(ChannelAnalytics channel, OfferSDK.OfferSource source) {
        // Channel is written before source; the keys differ, so swapping the two calls changes
        // nothing.
        setChannel(channel);
        setSource(source);
    }

    public DailyScreenRemoveEvent setSource(OfferSDK.OfferSource source) {
        // A second call overwrites the earlier "source" value, since Bundle.putString replaces an
        // existing key; source must be non-null.
        getParams().putString("source", HtmlUtils.nullToEmpty(source.toString()));
        return this;
    }

    public DailyScreenRemoveEvent setChannel(ChannelAnalytics channel) {
        getParams().putString("channel_id", String.valueOf(channel.getId()));
        getParams().putString("channel_name", HtmlUtils.nullToEmpty(channel.getName()));
        return this;
    }

}
