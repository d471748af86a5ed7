/*
 * Immutable holder of one long delay value.
 */
package com.solrevik.button.events.conversation;

public class Delay {

    private final long delay;

    public Delay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
