package com.jaldatro.common.rx.filters;

import com.jaldatro.common.rx.functions.IsTrue;

import rx.functions.Func1;

/** Callers' names for the boolean filters. */
public final class Filters {

    /** Lets TRUE through (see {@link IsTrue}). */
    public static final Func1<Boolean, Boolean> IS_TRUE = IsTrue.INSTANCE;

    private Filters() {
    }
}
