package com.jaldatro.veon.sdk.finance.cardentry.views;

import rx.Observable;
import rx.functions.Action1;

/**
 * The public side of the card entry view, used by host screens.
 */
public interface CardEntryViewApi {

    /**
     * An observable wishing to know on which field user decides to focus.
     *
     * @return An observable that fires an event each time user decides to change field.
     */
    Observable<CardEntryLayout.FocusArea> focusArea();

    Observable<CreditCardModel> getCreditCard();

    /**
     * Request focus on the credit card input field.
     */
    void requestFocusOnCreditCardField();

    Observable<Void> onInfoClicks();

    Observable<Void> onScanClicks();

    Action1<CharSequence> setCardNumber();

    /**
     * Direct form of the card number setter. The Action1 form above serves stream bindings.
     */
    void setCardNumber(CharSequence cardNumber);
}
