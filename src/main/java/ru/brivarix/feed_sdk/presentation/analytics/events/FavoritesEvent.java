/*
 * Parameterless event the factory builds for the FAVORITES type.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsEvent2;

public class FavoritesEvent extends AnalyticsEvent2 {
    public FavoritesEvent() {
    }
}
