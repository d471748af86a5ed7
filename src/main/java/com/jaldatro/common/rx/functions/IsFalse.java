package com.jaldatro.common.rx.functions;

import rx.functions.Func1;

/** Lets FALSE through. */
public final class IsFalse implements Func1<Boolean, Boolean> {

    public static final IsFalse INSTANCE = new IsFalse();

    private IsFalse() {
    }

    @Override
    public Boolean call(Boolean value) {
        return Boolean.FALSE.equals(value);
    }
}
