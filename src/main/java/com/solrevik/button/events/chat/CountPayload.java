/*
 * Immutable holder of a single long count read through getCount.
 */
package com.solrevik.button.events.chat;

public class CountPayload {

    private final long count;

    public CountPayload(long count) {
        this.count = count;
    }

    public long getCount() {
        return count;
    }
}
