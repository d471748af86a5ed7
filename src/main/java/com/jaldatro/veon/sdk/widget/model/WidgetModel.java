package com.jaldatro.veon.sdk.widget.model;

import com.jaldatro.common.rx.validation.EmailValidator;

import rx.functions.Func1;

/**
 * The e-mail check of the account form: validator() tells whether a text is a well-formed e-mail
 * address.
 */
public final class WidgetModel {

    public Func1<CharSequence, Boolean> validator() {
        return EmailValidator.emailFilter();
    }
}
