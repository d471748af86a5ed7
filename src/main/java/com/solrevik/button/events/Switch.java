/*
 * Keeps one boolean flag, and it has no getter to read it.
 */
package com.solrevik.button.events;

public class Switch {

    private final boolean enabled;

    public Switch(boolean enabled) {
        this.enabled = enabled;
    }
}
