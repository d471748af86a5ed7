package com.jaldatro.common.rx.functions;

import rx.functions.Func1;

/** Lets TRUE through. */
public final class IsTrue implements Func1<Boolean, Boolean> {

    public static final IsTrue INSTANCE = new IsTrue();

    private IsTrue() {
    }

    @Override
    public Boolean call(Boolean value) {
        return Boolean.TRUE.equals(value);
    }
}
