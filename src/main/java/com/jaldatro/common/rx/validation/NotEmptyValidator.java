package com.jaldatro.common.rx.validation;

import com.jaldatro.common.checks.StringUtils;

import rx.functions.Func1;

/**
 * Whatever StringUtils.isEmpty counts as empty, including anything it says about null, is
 * filtered out.
 */
public final class NotEmptyValidator {

    private static Boolean isNotEmpty(final CharSequence sequence) {
        // Negation only, so this behaves exactly as the inverse of isEmpty.
        return !StringUtils.isEmpty(sequence);
    }

    public static Func1<CharSequence, Boolean> notEmptyFilter() {
        return new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence sequence) {
                return isNotEmpty(sequence);
            }
        };
    }

}
