package com.jaldatro.common.rx.filters;

import java.util.Collection;

import rx.functions.Func1;

/** Lets empty (or null) collections through. EmptyListFilter is a caller's name for it. */
public final class EmptyFilter implements Func1<Collection<?>, Boolean> {

    public static final EmptyFilter INSTANCE = new EmptyFilter();

    private EmptyFilter() {
    }

    public static EmptyFilter create() {
        return INSTANCE;
    }

    @Override
    public Boolean call(Collection<?> items) {
        return items == null || items.isEmpty();
    }
}
