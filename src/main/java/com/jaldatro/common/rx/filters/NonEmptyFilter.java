package com.jaldatro.common.rx.filters;

import java.util.Collection;

import rx.functions.Func1;

/**
 * Lets collections with at least one item through. NotEmptyFilter, NotEmptyListFilter, NonEmptyListFilter and
 * RxFilters.notEmpty are callers' names for it.
 */
public final class NonEmptyFilter implements Func1<Collection<?>, Boolean> {

    public static final NonEmptyFilter INSTANCE = new NonEmptyFilter();

    private NonEmptyFilter() {
    }

    public static NonEmptyFilter create() {
        return INSTANCE;
    }

    @Override
    public Boolean call(Collection<?> items) {
        return items != null && !items.isEmpty();
    }
}
