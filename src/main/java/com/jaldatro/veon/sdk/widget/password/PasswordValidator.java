/*
 * Length rule for passwords, 8 to 12 characters inclusive, offered both as a one-item stream and
 * as a predicate.
 */
package com.jaldatro.veon.sdk.widget.password;

import com.solvarel.common.Preconditions;

import rx.Observable;
import rx.functions.Func1;

public final class PasswordValidator {

    public Observable<Boolean> validateLength(final CharSequence password) {
        // Refuses blank input before mapping, then emits one Boolean taken from lengthPredicate.
        Preconditions.checkNotBlank((Object) password, "password");

        return Observable.just(password).map(lengthPredicate());
    }

    public Func1<CharSequence, Boolean> lengthPredicate() {
        return new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence input) {
                // Both ends are included: 7 gives false, 8 gives true, 12 gives true, and 13 gives
                // false.
                return input.length() >= 8 && input.length() <= 12;
            }
        };
    }

    public Func1<CharSequence, CharSequence> lengthFilter() {
        return new Func1<CharSequence, CharSequence>() {
            @Override
            public CharSequence call(CharSequence input) {
                return input.length() < 8 || input.length() > 12 ? null : input;
            }
        };
    }
}
