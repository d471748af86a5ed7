/*
 * Acts as the navigator's external state changer. On each state change it gets the activity from a
 * weak reference and logs a screen view for the new top key when that key carries ScreenInfo. It
 * then reports completion so navigation can finish.
 */
package com.jaldatro.veon.sdk.flow;

import android.app.Activity;
import android.content.Context;

import com.solvarel.common.Preconditions;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ScreenEvent;
import com.jaldatro.veon.sdk.startup.ScreenInfo;
import com.zhuinden.simplestack.StateChange;
import com.zhuinden.simplestack.StateChanger;

import java.lang.ref.WeakReference;

class ActivityKeyChanger implements StateChanger {

    private final WeakReference<Activity> activityRef;

    ActivityKeyChanger(Activity activity) {
        this.activityRef = new WeakReference<>(Preconditions.checkNotBlank(activity, "activity"));
    }

    @Override
    public void handleStateChange(final StateChange stateChange, final StateChanger.Callback callback) {
        final Activity activity = activityRef.get();
        // A collected activity throws here, and neither tracking nor callback.stateChangeComplete() runs.
        if (activity == null) {
            throw new IllegalStateException("No Activity reference in KeyChanger");
        }

        // Completion is signalled only after tracking returns, so an exception thrown while
        // logging leaves the state change unfinished.
        trackScreen(activity, stateChange.topNewState());

        callback.stateChangeComplete();
    }

    /**
     * Only keys that implement ScreenInfo are tracked, and every other key is skipped. Each of the
     * three getters returns a string resource id that the context resolves into text.
     */
    private static void trackScreen(Context context, Object object) {

        if (object instanceof ScreenInfo) {
            final ScreenInfo info = (ScreenInfo) object;
            final ScreenEvent event = new ScreenEvent(context.getString(info.getScreenName()),
                    context.getString(info.getScreenComponent()), context.getString(info.getScreenId()));

            Analytics.getInstance().logViewItem(event);
        }

    }


}
