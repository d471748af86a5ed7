/*
 * Immutable holder of one int count given at construction.
 */
package com.solrevik.button.events;

public class Quantity {

    private final int count;

    public Quantity(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
