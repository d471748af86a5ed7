package ru.brivarix.sdk.analytics.handler;

import ru.brivarix.sdk.analytics.model.AnalyticsEvent;

/**
 * Implementations take one AnalyticsEvent per call; AppsFlyerHandler is one.
 */
public interface EventHandler {
    void handle(AnalyticsEvent e);
}
