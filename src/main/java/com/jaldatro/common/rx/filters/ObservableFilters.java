package com.jaldatro.common.rx.filters;

import rx.functions.Func1;

/**
 * Stream filter that lets every non-null item through. Callers name the same filter NOT_NULL, NON_NULL,
 * NOT_NULL_FILTER, FILTER or INSTANCE, or create one.
 */
public final class ObservableFilters implements Func1<Object, Boolean> {

    public static final ObservableFilters INSTANCE = new ObservableFilters();
    public static final ObservableFilters NOT_NULL = INSTANCE;
    public static final ObservableFilters NON_NULL = INSTANCE;
    public static final ObservableFilters NOT_NULL_FILTER = INSTANCE;
    public static final ObservableFilters FILTER = INSTANCE;

    @Override
    public Boolean call(Object item) {
        return item != null;
    }
}
