package com.jaldatro.common.rx.filters;

import rx.functions.Func1;

/** Callers' names for the text filters. */
public final class Predicates {

    /** Lets text with a non-whitespace character through (see {@link NotBlank}). */
    public static final Func1<CharSequence, Boolean> NOT_EMPTY = new NotBlank();

    private Predicates() {
    }
}
