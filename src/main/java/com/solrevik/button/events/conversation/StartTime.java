/*
 * Immutable holder of one long start time, returned unchanged by its getter.
 */
package com.solrevik.button.events.conversation;

public class StartTime {

    private final long startTime;

    public StartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
