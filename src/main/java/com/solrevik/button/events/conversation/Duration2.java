/*
 * Immutable wrapper that keeps one long value read by getValue.
 */
package com.solrevik.button.events.conversation;

public class Duration2 {

    private final long value;

    public Duration2(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
