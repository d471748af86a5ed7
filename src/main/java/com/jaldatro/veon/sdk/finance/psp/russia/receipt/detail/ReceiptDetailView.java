/*
 * Contract the receipt-detail presenter binds to. The streams whose names start with "on" carry
 * user events into the presenter. Each Func1 takes a stream of values for the view to show and
 * returns the subscription the presenter keeps.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.receipt.detail;

import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreference;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface ReceiptDetailView {

    Observable<Void> onLoad();

    Observable<CharSequence> onEmailChanged();

    Observable<CharSequence> onMsisdnChanged();

    Observable<ReceiptPreference> onSaved();

    Observable<Void> onCancel();

    Func1<Observable<Boolean>, Subscription> emailValidation();

    Func1<Observable<Boolean>, Subscription> msisdnValidation();

    /**
     * When fed by the presenter, this stream never carries null or NO_PREFERENCE.
     */
    Func1<Observable<ReceiptPreference>, Subscription> preferenceSet();

    Func1<Observable<String>, Subscription> emailPreferenceSet();

    Func1<Observable<String>, Subscription> msisdnPreferenceSet();
}
