/*
 * Stores an epoch-millisecond time from a boxed Long, so callers may pass null.
 */
package com.solrevik.button.events;

/**
 * Holds -1 when no value is given.
 */
public class OptionalTimestamp {

    private final long epochMillis;

    public OptionalTimestamp(Long epochMillis) {
        // Unboxing happens only in the non-null branch, so a null argument cannot throw.
        this.epochMillis = epochMillis == null ? -1 : epochMillis;
    }

    public long getEpochMillis() {
        return epochMillis;
    }
}
