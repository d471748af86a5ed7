/*
 * Holds the default session durations that every new Analytics.Builder starts from.
 */
package com.jaldatro.android.analytics.core;

import java.util.concurrent.TimeUnit;

public final class AnalyticsDefaults {
    public static final long minimumSessionDuration = TimeUnit.SECONDS.toMillis(20);
    public static final long sessionTimeout = TimeUnit.SECONDS.toMicros(1);
}
