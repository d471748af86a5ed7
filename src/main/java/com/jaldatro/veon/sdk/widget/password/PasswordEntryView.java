/*
 * Contract the presenter works against: a source of text changes and two binders that turn the
 * strength and hint streams into subscriptions.
 */
package com.jaldatro.veon.sdk.widget.password;

import com.jaldatro.veon.sdk.onboarding.password.PasswordIndicator;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

interface PasswordEntryView {

    Observable<CharSequence> textChanges();

    Func1<Observable<PasswordIndicator>, Subscription> strengthBinder();

    Func1<Observable<PasswordIndicatorHint>, Subscription> hintBinder();
}
