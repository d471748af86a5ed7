/*
 * Immutable setting that holds one boolean, exposed through isEnabled.
 */
package com.solrevik.button.events.message.settings;

public class FlagOption {

    private final boolean enabled;

    public FlagOption(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
