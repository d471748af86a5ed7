/*
 * Stores one int count, with no accessor to read it.
 */
package com.solrevik.button.events.options;

public class Counter {

    private final int count;

    public Counter(int count) {
        this.count = count;
    }
}
