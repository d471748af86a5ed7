/*
 * Checks text against an email pattern and wraps the check as an RxJava filter predicate. Null is
 * invalid.
 */
package com.jaldatro.common.rx.validation;

import java.util.regex.Pattern;

import rx.functions.Func1;

public final class EmailValidator {

    public final static Pattern emailPattern = Pattern.compile("^[\\p{L}\\p{N}!#$%&'*+/=?`{|}~^\\-_]+(?:\\.[\\p{L}\\p{N}!#$%&'*+/=?`{|}~^\\-_]+)*@(?:[\\p{L}\\p{N}]+\\.)+[\\p{L}]{2,6}$");

    static Boolean isValidEmail (CharSequence email) {
        return email != null && emailPattern.matcher(email).matches();
    }

    public static Func1<CharSequence, Boolean> emailFilter () {
        return new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence email) {
                return isValidEmail(email);
            }
        };
    }

}
