/*
 * Immutable group of three ints, each returned unchanged by its own getter.
 */
package com.solrevik.button.events;

public class Triplet {

    private final int first;
    private final int second;
    private final int third;

    /**
     * Values are stored in argument order, so new Triplet(1, 2, 3) gives getFirst 1, getSecond 2
     * and getThird 3.
     */
    public Triplet(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public int getThird() {
        return third;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
