/*
 * Base of every analytics event: one Bundle per instance, created on the first getParams call and
 * reused after that.
 */
package ru.brivarix.feed_sdk.presentation.analytics;

import android.os.Bundle;

public abstract class AnalyticsEvent2 {
    private Bundle params;

    public Bundle getParams() {
        if (params == null) {
            params = new Bundle();
        }
        return params;
    }
}
