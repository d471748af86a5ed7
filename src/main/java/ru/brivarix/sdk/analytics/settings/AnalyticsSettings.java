/*
 * Lazily created singleton that holds the analytics account and the enabled, debug and logging
 * flags, exposed through getters; AppsFlyerHandler reads the account and the logging flag.
 */
package ru.brivarix.sdk.analytics.settings;

import android.annotation.SuppressLint;

public final class AnalyticsSettings {
    private String account;
    private boolean enabled;
    private boolean debug;
    private boolean logging;

    @SuppressLint("StaticFieldLeak")
    private static volatile AnalyticsSettings instance;

    public String getAccount(){
        return account;
    }

    private AnalyticsSettings() {
    }

    public static AnalyticsSettings getInstance() {
        // Double-checked locking: the volatile field publishes the fully built object to other
        // threads, and the local copy avoids a second volatile read on the fast path.
        AnalyticsSettings result = instance;
        if (result == null) {
            synchronized (AnalyticsSettings.class) {
                result = instance;
                if (result == null) {
                    instance = result = new AnalyticsSettings();
                }
            }
        }
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isLogging() {
        return logging;
    }
}
