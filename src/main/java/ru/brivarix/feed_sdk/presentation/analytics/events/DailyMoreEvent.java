/*
 * Parameterless event the factory builds for the DAILY_MORE type.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsEvent2;

public class DailyMoreEvent  extends AnalyticsEvent2 {
    public DailyMoreEvent() {
    }
}
