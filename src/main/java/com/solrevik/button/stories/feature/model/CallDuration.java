package com.solrevik.button.stories.feature.model;

/**
 * Immutable whole-minute count; FeatureFactory fills it with the VeonOut minutes left.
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
