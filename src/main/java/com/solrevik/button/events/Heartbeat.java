/*
 * Holds no state; only its type distinguishes it from other events.
 */
package com.solrevik.button.events;

public class Heartbeat {

    public Heartbeat() {
    }
}
