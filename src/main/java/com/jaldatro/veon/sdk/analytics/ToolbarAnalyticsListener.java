package com.jaldatro.veon.sdk.analytics;

import android.app.Activity;
import android.content.Context;

import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ContextUtils;

import rx.functions.Action1;

/**
 * Subscribed to a toolbar's filtered actions, it is the whole handler of that toolbar button: it
 * logs the given click event and then presses back on the screen's activity. With handleBack
 * false it only logs.
 */
public final class ToolbarAnalyticsListener implements Action1<Object> {

    private final Context context;
    private final ClickEvent clickEvent;
    private final boolean handleBack;

    public ToolbarAnalyticsListener(Context context, ClickEvent clickEvent) {
        this(context, clickEvent, true);
    }

    public ToolbarAnalyticsListener(Context context, ClickEvent clickEvent, boolean handleBack) {
        this.context = context;
        this.clickEvent = clickEvent;
        this.handleBack = handleBack;
    }

    @Override
    public void call(Object toolbarAction) {
        Analytics.getInstance().logContentSelection(clickEvent);
        final Activity activity = ContextUtils.findActivity(context);
        if (handleBack && activity != null) {
            activity.onBackPressed();
        }
    }
}
