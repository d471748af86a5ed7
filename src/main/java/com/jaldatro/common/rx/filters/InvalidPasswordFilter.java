package com.jaldatro.common.rx.filters;

import rx.functions.Func1;

/**
 * Lets only null items through: the entries a validating map turned into null (PasswordValidator.lengthFilter
 * does so for a password of the wrong length), or a value that is not set. {@link #NOT_INVALID} is the name its
 * callers use for the "nothing set yet" case (no payment option chosen, no stored strategy).
 */
public final class InvalidPasswordFilter implements Func1<Object, Boolean> {

    public static final InvalidPasswordFilter INSTANCE = new InvalidPasswordFilter();
    public static final InvalidPasswordFilter FILTER = INSTANCE;
    public static final InvalidPasswordFilter NOT_INVALID = INSTANCE;

    @Override
    public Boolean call(Object item) {
        return item == null;
    }
}
