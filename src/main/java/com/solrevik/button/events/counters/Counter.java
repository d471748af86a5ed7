/*
 * Holds a public mutable long that callers read and write directly.
 */
package com.solrevik.button.events.counters;

public class Counter {

    public long value;

    public Counter(long value) {
        this.value = value;
    }
}
