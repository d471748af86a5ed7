package com.jaldatro.common.rx.filters;

import rx.functions.Func1;

/** Lets every non-null item through. */
public final class NotNullFilter<T> implements Func1<T, Boolean> {

    @Override
    public Boolean call(T item) {
        return item != null;
    }
}
