/*
 * Mutable holder that pairs a value with an index. The value can be replaced at any time, but the
 * index is fixed at construction.
 */
package com.solvarel.common.slot;

final class Slot<T> {
    private T value;
    private final int index;

    public Slot(T value, int index) {
        this.value = value;
        this.index = index;
    }

    public final T getValue() {
        return value;
    }

    public final void setValue(T value) {
        this.value = value;
    }

    public final int getIndex() {
        return index;
    }
}
