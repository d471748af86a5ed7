/*
 * Builds predicates that check text length, for use in Rx filtering.
 */
package com.jaldatro.veon.sdk.widget.validation;

import com.solvarel.common.Strings;

import rx.functions.Func1;

public final class MinLengthFilter {

    public static Func1<CharSequence, Boolean> minLength(final int minLength) {
        return new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                // Blank input fails whatever its length; otherwise the raw length is compared.
                // Example: minLength(3) gives false for "ab" and true for "abc".
                return !Strings.isBlank(charSequence) && charSequence.length() >= minLength;
            }
        };
    }
}
