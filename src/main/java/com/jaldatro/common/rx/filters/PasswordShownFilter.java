package com.jaldatro.common.rx.filters;

import rx.functions.Func1;

/** Lets TRUE through: the clicks that ask to show the password. */
public final class PasswordShownFilter implements Func1<Boolean, Boolean> {

    public static final PasswordShownFilter INSTANCE = new PasswordShownFilter();

    private PasswordShownFilter() {
    }

    @Override
    public Boolean call(Boolean show) {
        return Boolean.TRUE.equals(show);
    }
}
