/*
 * Immutable holder of a millisecond value stored as a long.
 */
package com.solrevik.button.events.chat;

public class Interval2 {

    private final long millis;

    public Interval2(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }
}
