/*
 * Immutable holder of a single on or off flag, read through isEnabled.
 */
package com.solrevik.button.events;

public class Indicator {

    private final boolean enabled;

    public Indicator(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
