package com.solrevik.button.stories.feature.model;

/**
 * Immutable whole-minute count; FeatureFactory fills it from truncated seconds.
 */
public class CallDuration {

    private final long minutes;

    public CallDuration(long minutes) {
        this.minutes = minutes;
    }

    public long getMinutes() {
        return minutes;
    }
}
