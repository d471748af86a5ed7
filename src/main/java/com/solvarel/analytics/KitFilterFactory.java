/*
 * Builds the analytics event filter from two maps. One maps the kit names "firebase" and "adjust"
 * to the Firebase and Adjust kit classes. The other maps each of five event names, read from
 * string resources, to the kit name "adjust".
 */
package com.solvarel.analytics;

import android.content.Context;

import com.jaldatro.android.analytics.adjust.AdjustAnalytics;
import com.jaldatro.android.analytics.core.filter.EventKitFilter;
import com.jaldatro.android.analytics.core.filter.KitFilter;
import com.jaldatro.android.analytics.firebase.FirebaseAnalyticsKit;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.veon.R;

import java.util.HashMap;
import java.util.Map;

public final class KitFilterFactory {

    public static KitFilter createKitFilter(Context context) {
        Preconditions.checkNotBlank(context, "context");

        Map kitClasses = new HashMap<>(2);
        kitClasses.put("firebase", FirebaseAnalyticsKit.class);
        kitClasses.put("adjust", AdjustAnalytics.class);

        String[] events = new String[] {
            context.getString(R.string.adjust_service_chat),
            context.getString(R.string.adjust_chats_tab),
            context.getString(R.string.adjust_contacts_tab),
            context.getString(R.string.adjust_install),
            context.getString(R.string.adjust_purchase)
        };

        // The keys are resource texts, so two resources with the same text collapse into one key.
        // Every value is "adjust", which is also a key in kitClasses.
        Map<String, String> filter = new HashMap<>(events.length);
        for (String event : events) {
            filter.put(event, "adjust");
        }

        return new EventKitFilter(kitClasses, filter);
    }
}
