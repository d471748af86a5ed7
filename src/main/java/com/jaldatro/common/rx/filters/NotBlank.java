package com.jaldatro.common.rx.filters;

import com.jaldatro.common.checks.StringUtils;

import rx.functions.Func1;

/** Lets text with a non-whitespace character through. Predicates.NOT_EMPTY is a caller's name for it. */
public final class NotBlank implements Func1<CharSequence, Boolean> {

    @Override
    public Boolean call(CharSequence text) {
        return !StringUtils.isBlank(text);
    }
}
