package com.solrevik.button.stories.feature.model;

import java.io.Serializable;

/**
 * Immutable whole-minute count; FeatureFactory fills it with the VeonOut minutes left.
 */
public class CallDuration implements Serializable {

    private final long minutes;

    public CallDuration(long minutes) {
        this.minutes = minutes;
    }

    public long getMinutes() {
        return minutes;
    }
}
