/*
 * Parameterless event; its Bundle stays empty unless a caller fills it through getParams.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsEvent2;

public class ChannelsEvent extends AnalyticsEvent2 {
    public ChannelsEvent() {
    }
}
