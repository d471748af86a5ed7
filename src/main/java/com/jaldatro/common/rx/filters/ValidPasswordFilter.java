package com.jaldatro.common.rx.filters;

import rx.functions.Func1;

/**
 * Lets through the items a validating map kept (every non-null item); the opposite of
 * {@link InvalidPasswordFilter}.
 */
public final class ValidPasswordFilter implements Func1<Object, Boolean> {

    public static final ValidPasswordFilter INSTANCE = new ValidPasswordFilter();

    @Override
    public Boolean call(Object item) {
        return item != null;
    }
}
