/*
 * Exposes one public long that callers may change at any time.
 */
package com.solrevik.button.events.counters;

public class Sequence {

    public long value;

    public Sequence(long value) {
        this.value = value;
    }
}
