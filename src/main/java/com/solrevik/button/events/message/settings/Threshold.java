/*
 * Immutable holder of one int limit read through getLimit.
 */
package com.solrevik.button.events.message.settings;

public class Threshold {

    private final int limit;

    public Threshold(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }
}
