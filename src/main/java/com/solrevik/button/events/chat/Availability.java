/*
 * Holds one boolean flag with no getter to read it.
 */
package com.solrevik.button.events.chat;

public class Availability {

    private final boolean enabled;

    public Availability(boolean enabled) {
        this.enabled = enabled;
    }
}
