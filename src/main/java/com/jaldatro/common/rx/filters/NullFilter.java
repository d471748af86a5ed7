package com.jaldatro.common.rx.filters;

import rx.functions.Func1;

/** Lets only null items through. */
public final class NullFilter<T> implements Func1<T, Boolean> {

    public static final NullFilter<Object> INSTANCE = new NullFilter<>();

    @Override
    public Boolean call(T item) {
        return item == null;
    }
}
