/*
 * State wrapping the value of a successful load; the value may be null.
 */
package com.jaldatro.common.rx.loaders.stateful.result;

public final class Success<T> implements State {
    private final T value;

    public Success(T value) {

        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
