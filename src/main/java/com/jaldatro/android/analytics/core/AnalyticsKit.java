/*
 * Defines the operations each analytics backend supports: logging typed events and setting user
 * properties and session durations. Analytics implements it too and forwards each log call to the
 * kits its KitFilter selects, while the user-property and session setters reach every kit
 * unfiltered.
 */
package com.jaldatro.android.analytics.core;

import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.android.analytics.core.events.PurchaseEvent;
import com.jaldatro.android.analytics.core.events.ScreenEvent;
import com.jaldatro.android.analytics.core.events.SelectContentEvent;
import com.jaldatro.android.analytics.core.events.metrics.EventItem;
import com.jaldatro.android.analytics.core.events.metrics.EventParams;

public interface AnalyticsKit {

    void logLogin();

    void setMinimumSessionDuration(long duration);

    void logCmsEvent(CmsEvent event);

    void logVoiceCall(EventParams params);

    void logVoiceCallFeedback(EventItem eventItem);

    void logContentSelection(ClickEvent event);

    void logPurchase(PurchaseEvent event);

    void logViewItem(ScreenEvent event);

    void logItemSelection(SelectContentEvent event);

    void setUserProperty(String key, String value);

    void setSessionTimeoutDuration(long duration);
}
