/*
 * Channel-level event that records the channel and source under the same keys OfferEvent uses, but
 * writes no offer keys.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsEvent2;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.ChannelAnalytics;
import ru.brivarix.feed_sdk.utils.HtmlUtils;

public class DailyScreenAddEvent extends AnalyticsEvent2 {
    public DailyScreenAddEvent(ChannelAnalytics channel, OfferSDK.OfferSource source) {
        setChannel(channel);
        setSource(source);
    }

    public DailyScreenAddEvent setSource(OfferSDK.OfferSource source) {
        // Source must be non-null, since toString is called on it before HtmlUtils.nullToEmpty
        // sees the value.
        getParams().putString("source", HtmlUtils.nullToEmpty(source.toString()));
        return this;
    }

    public DailyScreenAddEvent setChannel(ChannelAnalytics channel) {
        // String.valueOf turns a null id into the text "null".
        getParams().putString("channel_id", String.valueOf(channel.getId()));
        getParams().putString("channel_name", HtmlUtils.nullToEmpty(channel.getName()));
        return this;
    }

}
