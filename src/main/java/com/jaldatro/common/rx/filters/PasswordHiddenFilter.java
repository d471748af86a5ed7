package com.jaldatro.common.rx.filters;

import rx.functions.Func1;

/** Lets FALSE through: the clicks that ask to hide the password. */
public final class PasswordHiddenFilter implements Func1<Boolean, Boolean> {

    public static final PasswordHiddenFilter INSTANCE = new PasswordHiddenFilter();

    private PasswordHiddenFilter() {
    }

    @Override
    public Boolean call(Boolean show) {
        return Boolean.FALSE.equals(show);
    }
}
