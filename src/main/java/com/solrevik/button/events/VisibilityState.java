/*
 * Pairs two independent flags, visible and active; neither field has a setter, so both stay as
 * constructed.
 */
package com.solrevik.button.events;

public class VisibilityState {

    private boolean visible;
    private boolean active;

    public VisibilityState(boolean visible, boolean active) {
        this.visible = visible;
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVisible() {
        return visible;
    }
}
