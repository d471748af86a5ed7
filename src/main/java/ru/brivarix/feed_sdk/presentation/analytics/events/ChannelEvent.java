/*
 * Event for a single channel, built from a ChannelAnalytics and recording its id and name.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsEvent2;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.ChannelAnalytics;
import ru.brivarix.feed_sdk.utils.HtmlUtils;

public class ChannelEvent extends AnalyticsEvent2 {
    public ChannelEvent(ChannelAnalytics channel) {
        setChannel(channel);
    }


    public ChannelEvent setChannel(ChannelAnalytics channel) {
        // The id goes in without String.valueOf, unlike the other channel setters, so a null id is
        // stored as null rather than as "null".
        getParams().putString("channel_id", channel.getId());
        getParams().putString("channel_name", HtmlUtils.nullToEmpty(channel.getName()));
        return this;
    }

}
