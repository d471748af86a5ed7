package com.jaldatro.veon.sdk.finance.cardentry.views;

import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * The view interface for MVP binding.
 */
/*package*/ interface CardEntryView {

    /**
     * An observable wishing to know all credit card number changes.
     *
     * @return An observable that fires an event each time the credit card number changes.
     */
    Observable<CharSequence> getCardNumberChanges();

    /**
     * An observable wishing to know all expiration month number changes.
     *
     * @return An observable that fires an event each time the expiration month changes.
     */
    Observable<CharSequence> getExpiryMonthChanges();

    /**
     * An observable wishing to know all focus changes of the expiration month field.
     *
     * @return An observable that fires an event each time the expiration month field focus changes.
     */
    Observable<Boolean> getExpiryMonthFocusChanges();

    /**
     * An observable wishing to know all expiration year number changes.
     *
     * @return An observable that fires an event each time the expiration year changes.
     */
    Observable<CharSequence> getExpiryYearChanges();

    /**
     * An observable wishing to know all focus changes of the expiration year field.
     *
     * @return An observable that fires an event each time the expiration year field focus changes.
     */
    Observable<Boolean> getExpiryYearFocusChanges();

    /**
     * An observable wishing to know all cvv changes.
     *
     * @return An observable that fires an event each time the cvv changes.
     */
    Observable<CharSequence> getCvvChanges();

    /**
     * An observable wishing to know each time a user requests credit card data input.
     *
     * @return An observable that fires an event each time a user requests credit card data input for credit card.
     */
    Observable<Void> userRequestCreditCardInput();

    /**
     * An observable wishing to know each time a user requests credit card extra fields.
     *
     * @return An observable that fires an event each time a user requests credit card extra fields.
     */
    Observable<Void> userRequestExtraFields();

    /**
     * Each Func1 below receives a stream built by CardEntryPresenter and returns the Subscription
     * it makes, which bind collects and releases. This one gets true when the card number error
     * should be hidden.
     */
    Func1<Observable<Boolean>, Subscription> hideCreditCardError();

    /**
     * Gets true when the expiry error should be hidden. The rule lives in CardEntryPresenter.
     */
    Func1<Observable<Boolean>, Subscription> hideExpirationDateError();

    /**
     * Gets the result of the Maestro card type check for each card.
     */
    Func1<Observable<Boolean>, Subscription> hideCvvField();

    /**
     * Each event means the expiry date has just become valid.
     */
    Func1<Observable<Void>, Subscription> moveUserToEnteringCvv();

    Func1<Observable<CardEntryUiStages>, Subscription> showUiStages();

    /**
     * A subscriber wishing to hear about the card type changes.
     *
     * @return A subscriber that will handle the card type changes.
     */
    Func1<Observable<CardType>, Subscription> getCardTypeChangedSubscriber();

    Func1<Observable<String>, Subscription> setFormattedCreditCardNumber();

    Func1<Observable<String>, Subscription> getExpiryMonthChangedSubscriber();

    Func1<Observable<String>, Subscription> getExpiryYearChangedSubscriber();

    /**
     * Gets true once the card number reaches its minimum length.
     */
    Func1<Observable<Boolean>, Subscription> enabledNextAction();

    /**
     * Gets null whenever the current card is not valid.
     */
    Func1<Observable<CreditCardModel>, Subscription> creditCard();
}
