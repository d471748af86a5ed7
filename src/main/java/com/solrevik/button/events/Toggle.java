/*
 * Immutable single boolean flag, exposed through isEnabled.
 */
package com.solrevik.button.events;

public class Toggle {

    private final boolean enabled;

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
