/*
 * Wires the card-entry form's inputs to its outputs with RxJava. The four text fields are combined
 * into one published stream of RawCreditCard values, and each view hook gets a stream derived from
 * it: card type, formatted fields, error visibility, CVV visibility and the finished
 * CreditCardModel. Stage changes from several sources are pushed into one BehaviorSubject field,
 * which outlives a single bind and so hands the last stage to the next view that binds. Every
 * derived subscription is attached before the shared streams are connected at the end of bind, and
 * all of them sit in the returned composite, so unsubscribing it detaches the view.
 */
package com.jaldatro.veon.sdk.finance.cardentry.views;

import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.veon.sdk.finance.cardentry.internal.model.RawCreditCard;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func4;
import rx.observers.SerializedObserver;
import rx.observables.ConnectableObservable;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/*package*/ final class CardEntryPresenter {

    /**
     * Debounce window in milliseconds for the expiry focus flag, so focus moving between month and
     * year does not flash the date error.
     */
    private static final int EXPIRY_THROTTLE_TIMEOUT = 20;
    /**
     * Minimum gap in milliseconds between honoured extra-field requests; repeats inside it are
     * dropped.
     */
    private static final int SHAKE_DURATION = 500;

    /**
     * Starts at EMPTY and keeps the latest stage, so each new subscriber gets the current stage at
     * once.
     */
    private final BehaviorSubject<CardEntryUiStages> mUiStatePublisher;

    /*package*/ CardEntryPresenter() {
        mUiStatePublisher = BehaviorSubject.create(CardEntryUiStages.EMPTY);
    }

    /**
     * Bind our view.
     *
     * @param view The view to bind to.
     * @return A subscription that will unbind the views when unsubscribed.
     */
    /*package*/Subscription bind(final CardEntryView view) {
        Preconditions.checkNotNull(view);

        // Collects every subscription made below, so one unsubscribe tears down the whole binding.
        final CompositeSubscription subscriptions = new CompositeSubscription();

        // Stage updates arrive from several threads, so they reach the subject one at a time.
        final Observer<CardEntryUiStages> uiStateObserver = new SerializedObserver<CardEntryUiStages>(mUiStatePublisher);

        // Each field starts with an empty string so combineLatest can emit before the user has
        // typed in all four; typing 4 in the number field alone yields a card of ("4", "", "",
        // ""). publish shares one upstream among all consumers below, and nothing flows until
        // connect.
        final ConnectableObservable<RawCreditCard> rawCards = Observable.combineLatest(view.getCardNumberChanges().startWith(""),
                view.getExpiryMonthChanges().startWith(""),
                view.getExpiryYearChanges().startWith(""),
                view.getCvvChanges().startWith(""),
                new Func4<CharSequence, CharSequence, CharSequence, CharSequence, RawCreditCard>() {
                    @Override
                    public RawCreditCard call(CharSequence cardNumber, CharSequence expiryMonth, CharSequence expiryYear, CharSequence cvv) {
                        // toString copies each CharSequence into a String, so the card keeps a
                        // snapshot that later edits to the text do not change.
                        return new RawCreditCard(cardNumber.toString(), expiryMonth.toString(), expiryYear.toString(), cvv.toString());
                    }
                })
                .observeOn(rx.schedulers.Schedulers.computation())
                .publish();

        // Caches the most recent card so an extra-field request can read the current input without
        // waiting for another keystroke.
        final ConnectableObservable<RawCreditCard> lastRawCreditCardObservable = rawCards.replay(1);
        subscriptions.add(lastRawCreditCardObservable.subscribe());

        // A tap becomes the latest card: throttleFirst drops taps within SHAKE_DURATION of an
        // honoured one, switchMap takes the single cached card from the replay, and share lets the
        // error and stage consumers below use one upstream.
        final Observable<RawCreditCard> extraFieldRequests = view.userRequestExtraFields()
                .throttleFirst(SHAKE_DURATION, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<Void, Observable<RawCreditCard>>() {
                    @Override
                    public Observable<RawCreditCard> call(final Void aVoid) {
                        return lastRawCreditCardObservable.take(1);
                    }
                })
                .share();

        // distinctUntilChanged means the view hears only when the derived value differs from the
        // last one, not on every keystroke that leaves it the same.
        subscriptions.add(
                com.jaldatro.common.rx.binding.Bindings.bind(rawCards
                                .compose(RawCreditCard.transformToCardType())
                                .distinctUntilChanged(),
                        view.getCardTypeChangedSubscriber()));

        subscriptions.add(
                com.jaldatro.common.rx.binding.Bindings.bind(rawCards
                                .compose(RawCreditCard.transformToFormattedCardNumber())
                                .distinctUntilChanged(),
                        view.setFormattedCreditCardNumber()));

        subscriptions.add(
                com.jaldatro.common.rx.binding.Bindings.bind(rawCards
                                .compose(RawCreditCard.transformToFormattedExpiryMonth())
                                .distinctUntilChanged(),
                        view.getExpiryMonthChangedSubscriber()));

        subscriptions.add(
                com.jaldatro.common.rx.binding.Bindings.bind(rawCards
                                .compose(RawCreditCard.transformToFormattedExpiryYear())
                                .distinctUntilChanged(),
                        view.getExpiryYearChangedSubscriber()));

        subscriptions.add(
                com.jaldatro.common.rx.binding.Bindings.bind(rawCards
                                .compose(RawCreditCard.transformToIsCardNumberLengthReachMinimum())
                                .distinctUntilChanged(),
                        view.enabledNextAction()));

        // card number field - hide error as soon as problems with the card number are fixed
        subscriptions.add(
                com.jaldatro.common.rx.binding.Bindings.bind(Observable.merge(
                        extraFieldRequests.compose(RawCreditCard.transformToIsCardNumberValid()),
                        view.getCardNumberChanges().map(new Func1<CharSequence, Boolean>() {
                            @Override
                            public Boolean call(CharSequence charSequence) {
                                // Any edit emits true, so the error hides on the next keystroke;
                                // only a tap with an invalid number emits false. A tap with an
                                // invalid number gives false and the error shows, typing a digit
                                // gives true and it hides, and further trues are dropped as
                                // repeats.
                                return Boolean.TRUE;
                            }
                        })
                ).distinctUntilChanged(), view.hideCreditCardError()));

        // The date error is hidden while this yields true: both fields blank, the date valid, or a
        // field focused while either part has fewer than two characters. Month 1 and empty year
        // with month focused gives true; the same input once focus leaves gives false unless the
        // date is valid. Both focus streams must emit once before anything is combined.
        subscriptions.add(
                com.jaldatro.common.rx.binding.Bindings.bind(Observable.combineLatest(
                                Observable.combineLatest(
                                        view.getExpiryMonthFocusChanges(),
                                        view.getExpiryYearFocusChanges(),
                                        new Func2<Boolean, Boolean, Boolean>() {
                                            @Override
                                            public Boolean call(Boolean isMonthFocused, Boolean isYearFocused) {
                                                // Moving from month to year can briefly report both
                                                // unfocused; throttleWithTimeout passes a value only
                                                // after EXPIRY_THROTTLE_TIMEOUT with no newer one,
                                                // so the flag settles first.
                                                return isMonthFocused || isYearFocused;
                                            }
                                        })
                                        .throttleWithTimeout(EXPIRY_THROTTLE_TIMEOUT, TimeUnit.MILLISECONDS),
                                rawCards,
                                new Func2<Boolean, RawCreditCard, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean isFocused, RawCreditCard rawCreditCard) {
                                        final String expireMonth = rawCreditCard.getExpireMonth();
                                        final String expireYear = rawCreditCard.getExpireYear();

                                        final boolean isBothEmpty = StringUtils.isBlank(expireMonth) && StringUtils.isBlank(expireYear);
                                        // length counts characters, so month 1 with year 25 fails
                                        // this check while 01 with 25 passes.
                                        final boolean isEnoughDigits = expireMonth.length() >= 2 && expireYear.length() >= 2;
                                        return isBothEmpty || rawCreditCard.isExpirationDateValid() || (isFocused && !isEnoughDigits);
                                    }
                                }),
                        view.hideExpirationDateError()));

        // No distinctUntilChanged here, so the CVV hook receives a value for every combined card,
        // repeats included.
        subscriptions.add(
                com.jaldatro.common.rx.binding.Bindings.bind(rawCards
                                .compose(RawCreditCard.transformToIsCardTypeMaestro()),
                        view.hideCvvField()));

        // Fires once each time the date turns valid: distinctUntilChanged passes changes only,
        // filter drops false, and map turns true into a bare signal. The keystroke that makes the
        // date valid fires it; later edits that keep it valid do not.
        subscriptions.add(
                com.jaldatro.common.rx.binding.Bindings.bind(rawCards
                                .compose(RawCreditCard.transformToIsExpirationDateValid())
                                .distinctUntilChanged()
                                .filter(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean isDateValid) {
                                        return isDateValid;
                                    }
                                })
                                .map(new Func1<Boolean, Void>() {
                                    @Override
                                    public Void call(Boolean aBoolean) {
                                        return null;
                                    }
                                }),
                        view.moveUserToEnteringCvv()));

        // This stage is pushed only when the raw number changes, so edits to the other fields do
        // not reset a later stage.
        subscriptions.add(
                rawCards
                        .compose(RawCreditCard.transformToRawCardNumber())
                        .distinctUntilChanged()
                        .map(new Func1<String, CardEntryUiStages>() {
                            @Override
                            public CardEntryUiStages call(String number) {
                                return StringUtils.isEmpty(number) ? CardEntryUiStages.EMPTY : CardEntryUiStages.INPUT_CREDIT_CARD;
                            }
                        })
                        .subscribe(uiStateObserver));

        // Extra fields open only if the cached card has a valid number; an invalid one pushes no
        // stage here, while the error stream above shows the error.
        subscriptions.add(
                extraFieldRequests
                        .compose(RawCreditCard.transformFilterByIsCreditCardNumberValid())
                        .map(new Func1<RawCreditCard, CardEntryUiStages>() {
                            @Override
                            public CardEntryUiStages call(RawCreditCard rawCreditCard) {
                                return CardEntryUiStages.INPUT_EXTRA_FIELDS;
                            }
                        })
                        .subscribe(uiStateObserver));

        subscriptions.add(
                view.userRequestCreditCardInput()
                        .map(new Func1<Void, CardEntryUiStages>() {
                            @Override
                            public CardEntryUiStages call(Void aVoid) {
                                return CardEntryUiStages.INPUT_CREDIT_CARD;
                            }
                        })
                        .subscribe(uiStateObserver));

        // Every valid combined card pushes COMPLETE; the display's distinctUntilChanged keeps the
        // repeats from reaching the view.
        subscriptions.add(
                rawCards
                        .compose(RawCreditCard.transformFilterByIsValid())
                        .map(new Func1<RawCreditCard, CardEntryUiStages>() {
                            @Override
                            public CardEntryUiStages call(RawCreditCard rawCreditCard) {
                                return CardEntryUiStages.COMPLETE;
                            }
                        })
                        .subscribe(uiStateObserver));

        // Stages from the four sources above meet here; the view first gets the current stage from
        // the subject, then only changes.
        subscriptions.add(
                com.jaldatro.common.rx.binding.Bindings.bind(mUiStatePublisher.asObservable().distinctUntilChanged(), view.showUiStages()));

        subscriptions.add(
                com.jaldatro.common.rx.binding.Bindings.bind(rawCards
                        .map(new Func1<RawCreditCard, CreditCardModel>() {
                            @Override
                            public CreditCardModel call(RawCreditCard rawCreditCard) {
                                // Invalid input maps to null, so the view learns when a valid card
                                // stops being valid; distinctUntilChanged relies on
                                // CreditCardModel.equals, so an edit that rebuilds an equal card
                                // is not passed on.
                                return rawCreditCard.isValid() ? new CreditCardModel(rawCreditCard) : null;
                            }
                        })
                        .distinctUntilChanged(), view.creditCard()));

        // The replay connects first so it is already subscribed to rawCards, and caches the first
        // card, when rawCards starts; connecting rawCards last means every consumer above is
        // attached before data flows.
        subscriptions.add(lastRawCreditCardObservable.connect());
        subscriptions.add(rawCards.connect());

        return subscriptions;
    }
}
