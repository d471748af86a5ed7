/*
 * Wraps an epoch-millisecond time; the getter returns a primitive long, so callers test for -1
 * rather than null.
 */
package com.solrevik.button.events;

/**
 * Holds -1 when no value is given.
 */
public class Timestamp {

    private final long epochMillis;

    public Timestamp(Long epochMillis) {
        // Checking null first keeps the unboxing in the else branch from throwing.
        if (epochMillis == null) {
            this.epochMillis = -1;
        } else {
            this.epochMillis = epochMillis;
        }
    }

    public long getEpochMillis() {
        return epochMillis;
    }
}
