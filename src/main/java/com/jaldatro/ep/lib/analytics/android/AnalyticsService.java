/*
 * Configures Firebase Analytics and forwards app tracking to it. Construction, reached only
 * through getInstance, enables collection, sets session timing on the application-wide Firebase
 * instance and starts AdjustService with a token from resources. The public methods then pass
 * events, screens, user properties and user id straight to Firebase.
 */
package com.jaldatro.ep.lib.analytics.android;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsService {

    private static final String ANALYTICS_DEBUG_FILE_NAME = "analytics_debug.txt";

    @NonNull
    private Context mContext;

    @NonNull
    private FirebaseAnalytics mAnalytics;

    private static final int MINIMUM_SESSION_DURATION = 20 * 1000; //20 seconds

    /**
     * Equal to number of milliseconds.
     */
    private static final int SESSION_TIMEOUT = 30 * 60 * 1000; //30 minutes, the Firebase default

    /**
     * Returns a new instance on every call, so the Firebase settings and AdjustService
     * initialisation run again each time.
     */
    public static AnalyticsService getInstance(@NonNull Context context) {
        return new AnalyticsService(context);
    }

    private AnalyticsService(@NonNull Context context) {
        // The application context is kept so the stored reference does not hold any Activity
        // passed in.
        mContext = context.getApplicationContext();
        mAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        mAnalytics.setAnalyticsCollectionEnabled(true);
        mAnalytics.setMinimumSessionDuration(MINIMUM_SESSION_DURATION);
        mAnalytics.setSessionTimeoutDuration(SESSION_TIMEOUT);

        String appToken = mContext.getString(R.string.adjust_token);
        new AdjustService().initialise(mContext, appToken, false);
    }

    public void logEvent(String id, Bundle bundle) {
        mAnalytics.logEvent(id, bundle);
    }

    /**
     * Screens are logged as ordinary Firebase events whose name is screenTag.
     */
    public void logScreen(String screenTag, Bundle bundle) {
        mAnalytics.logEvent(screenTag, bundle);
    }

    public void setUserProperty(String name, String value) {
        mAnalytics.setUserProperty(name, value);
    }

    public void setUserId(String userID) {
        mAnalytics.setUserId(userID);
    }

    private synchronized void writeToFile(String txt) {
    }
}
