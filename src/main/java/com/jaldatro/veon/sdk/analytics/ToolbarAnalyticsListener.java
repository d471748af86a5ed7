package com.jaldatro.veon.sdk.analytics;

import android.content.Context;

import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;

import rx.functions.Action1;

/**
 * Subscribed to a toolbar's filtered actions: logs the given click event for each action that
 * reaches it.
 */
public final class ToolbarAnalyticsListener implements Action1<Object> {

    private final ClickEvent clickEvent;

    public ToolbarAnalyticsListener(Context context, ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }

    @Override
    public void call(Object toolbarAction) {
        Analytics.getInstance().logContentSelection(clickEvent);
    }
}
