/*
 * Parameterless event the factory builds for the DAILY_SCREEN_MORE type.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsEvent2;

public class DailyScreenMoreEvent extends AnalyticsEvent2 {
    public DailyScreenMoreEvent() {
    }
}
