/*
 * Forwards analytics calls to the static Adjust SDK. The constructor checks its arguments,
 * registers lifecycle callbacks on the Application and starts the SDK with an AdjustConfig.
 * Tracking calls rely on that start having run first. Click, screen and purchase calls each build
 * an AdjustEvent from the event's id and pass it to Adjust.trackEvent. The SDK's state is
 * process-wide and is not held in this object.
 */
package com.jaldatro.android.analytics.adjust;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.jaldatro.android.analytics.core.AnalyticsKit;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.android.analytics.core.events.PurchaseEvent;
import com.jaldatro.android.analytics.core.events.ScreenEvent;
import com.jaldatro.android.analytics.core.events.SelectContentEvent;
import com.jaldatro.android.analytics.core.events.metrics.EventItem;
import com.jaldatro.android.analytics.core.events.metrics.EventParams;
import com.jaldatro.common.checks.Preconditions;

/**
 * Adjust implementation of {@link AnalyticsKit}.
 *
 */
public final class AdjustAnalytics implements AnalyticsKit {
    public AdjustAnalytics(Application app, String appToken, String environment) {
        Preconditions.checkNotNull(app, "app");
        Preconditions.checkNotNull(appToken, "appToken");
        Preconditions.checkNotNull(environment, "environment");

        // Registered on the Application itself, so AdjustLifecycleCallbacks receives activity
        // lifecycle changes for every activity in the process.
        app.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        AdjustConfig config = new AdjustConfig(app, appToken, environment);
        // Only errors are logged. Events are sent without buffering, and sending continues while
        // the app is in the background.
        config.setLogLevel(LogLevel.ERROR);
        config.setEventBufferingEnabled(false);
        config.setSendInBackground(true);
        // Starts the SDK with this config. The null checks above run first, so a missing app,
        // token or environment fails at the check that names it rather than inside the SDK.
        Adjust.onCreate(config);
    }

    @Override
    public void logContentSelection(ClickEvent clickEvent) {
        // The click's id becomes the Adjust event token, so it has to match a token set up for the
        // app in Adjust.
        Adjust.trackEvent(new AdjustEvent(clickEvent.getId()));
    }

    @Override
    public void logViewItem(ScreenEvent screenEvent) {
        // Same as clicks: the screen's id is used as the event token.
        Adjust.trackEvent(new AdjustEvent(screenEvent.getId()));
    }

    @Override
    public void logLogin() {

    }

    @Override
    public void logPurchase(PurchaseEvent event) {
        AdjustEvent adjustEvent = new AdjustEvent(event.getId());
        // Revenue is attached together with its currency. For example, value 4.99 with "EUR" is
        // reported as revenue on the event whose token is the purchase id.
        adjustEvent.setRevenue(event.getValue(), event.getCurrency());
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void logVoiceCall(EventParams params) {

    }

    @Override
    public void logVoiceCallFeedback(EventItem eventItem) {

    }

    @Override
    public void setUserProperty(String name, String property) {
    }

    @Override
    public void setMinimumSessionDuration(long milliseconds) {
    }

    @Override
    public void setSessionTimeoutDuration(long milliseconds) {
    }

    @Override
    public void logItemSelection(SelectContentEvent selectContentEvent) {
    }

    @Override
    public void logCmsEvent(CmsEvent event) {

    }
}
