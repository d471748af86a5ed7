/*
 * Presenter for a card-entry screen that walks the user through steps and then saves the card.
 * Focus and field-change callbacks set each step's title and subtitle on the view. On submit, the
 * card number, expiry and CVV go to WalletService as a new-card request, and the returned card id
 * is handed to the view with the number's last four digits. A PIN can then be set for a card id
 * through a second service call. Both calls run through the injected ComposedScheduler, and their
 * subscriptions share one composite that detachView cancels.
 */
package com.jaldatro.ep.wallet.ui.activity.newcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldatro.ep.lib.creditcard.CardType;
import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.base.BasePresenterImp;
import com.jaldatro.ep.wallet.network.WalletService;
import com.jaldatro.ep.wallet.network.model.ChangeCreditCardPinRequest;
import com.jaldatro.ep.wallet.network.model.CreditCard;
import com.jaldatro.ep.wallet.network.model.CreditCardRequest;
import com.jaldatro.ep.wallet.network.model.ExpirationDateRequest;
import com.jaldatro.ep.wallet.network.model.NewCardRequest;
import com.jaldatro.ep.wallet.network.model.NewCardResponse;
import com.jaldatro.ep.wallet.rx.ComposedScheduler;

import rx.Observer;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

class NewCardPresenterImp extends BasePresenterImp<NewCardView> implements NewCardPresenter {

    @NonNull
    private CompositeSubscription mCompositeSubscription;

    @NonNull
    private WalletService mWalletService;

    @NonNull
    private final ComposedScheduler mComposedScheduler;

    /**
     * Count of trailing characters of the card number passed to the view after a card is added.
     */
    private static final int LAST_FOUR_DIGITS = 4;

    NewCardPresenterImp(@NonNull WalletService walletService, @NonNull NewCardView view,
                        @NonNull ComposedScheduler composedScheduler) {
        super(view);
        mCompositeSubscription = new CompositeSubscription();
        mWalletService = walletService;
        mComposedScheduler = composedScheduler;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Once unsubscribed, an RxJava CompositeSubscription unsubscribes anything added to it at
        // once, so requests must not start after detach; if nothing was ever added, the composite
        // is left open.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onCreditCardEditTextGotFocus(boolean hasFocus) {
        // Only gaining focus sets the first step's title; losing focus leaves the screen
        // unchanged.
        if (hasFocus) {
            getView().setNewCardTitle(R.string.new_card_step1_title);
            getView().setNewCardSubtitle(0);
        }
    }

    @Override
    public void onCreditCardFieldEdit(int currentEditField, @Nullable CardType cardType) {
        // -1 marks that no field remains to edit, so the view enables submit if it judges the card
        // valid and focuses the button; 0, 1 and 2 select the titles of steps 2 to 4, and any
        // other value changes nothing.
        switch (currentEditField) {
            case -1:
                getView().setSubmitButtonEnabledIfCCValid();
                getView().focusSubmitButton();
                break;
            case 0:
                getView().setNewCardTitle(R.string.new_card_step2_title);
                getView().setNewCardSubtitle(0);
                break;
            case 1:
                getView().setNewCardTitle(R.string.new_card_step3_title);
                getView().setNewCardSubtitle(0);
                break;
            case 2:
                getView().setNewCardTitle(R.string.new_card_step4_title);
                // Step 4 uses a separate subtitle for American Express cards; a null card type
                // gets the general one.
                if (cardType == CardType.AMERICAN_EXPRESS) {
                    getView().setNewCardSubtitle(R.string.new_card_step4_subtitle_amex);
                }
                else {
                    getView().setNewCardSubtitle(R.string.new_card_step4_subtitle);
                }
                break;
        }
    }

    @Override
    public void onCreditCardSubmit(@NonNull final String cardNumber, @NonNull String cardMonth,
                                   @NonNull String cardYear, @NonNull String cardCvv, @Nullable final String ccType) {

        // Progress stays visible until the stream ends and is hidden in onCompleted or onError;
        // the Rx contract delivers only one of these.
        getView().showProgress(true);
        CreditCardRequest card = new CreditCardRequest(new ExpirationDateRequest(cardMonth, cardYear), cardNumber, cardCvv);
        NewCardRequest newCardRequest = new NewCardRequest(card);
        // Adding the subscription to the composite lets detachView cancel a request still in
        // flight.
        mCompositeSubscription.add(mWalletService.postCreditCards(newCardRequest)
                .compose(mComposedScheduler.apply())
                .subscribe(new Subscriber<NewCardResponse>() {
                    @Override
                    public void onCompleted() {
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The throwable becomes a message through handleApiError, which is shown
                        // as an error screen, and the entered card data is cleared.
                        String errorMessage = handleApiError(throwable);
                        getView().showErrorActivity(errorMessage);
                        getView().showProgress(false);
                        getView().clearCCData();
                    }

                    @Override
                    public void onNext(@Nullable NewCardResponse newCardResponse) {
                        // onNext does not hide progress; that is left to onCompleted.
                        handleNewCardResponse(newCardResponse, cardNumber, ccType);
                    }
                }));
    }

    void handleNewCardResponse(@Nullable NewCardResponse newCardResponse, @NonNull String cardNumber, @Nullable String ccType) {
        if (newCardResponse != null) {
            // Keeps at most the last four characters. "4111111111111111" gives "1111", while for a
            // shorter string such as "123" the start index is max(-1, 0) = 0, so it is kept whole.
            String lastFourDigits = cardNumber.substring(Math.max(cardNumber.length() - LAST_FOUR_DIGITS, 0));
            getView().onNewCardAdded(newCardResponse.getCreditCardId(), lastFourDigits, ccType);
        }
        else {
            // A null response counts as a failure: a generic error message is shown and the card
            // fields are cleared.
            getView().showError(R.string.jaldatro_wallet_error_generic_oops_something_went_wrong);
            getView().clearCCData();
        }
    }

    @Override
    public void onCreditCardPinSubmit(@NonNull String creditCardId, @NonNull String pin) {

        getView().showProgress(true);
        // The request carries only the card id and the new PIN; the resulting CreditCard is passed
        // to the view when it is present.
        ChangeCreditCardPinRequest request = new ChangeCreditCardPinRequest(creditCardId, pin);
        mCompositeSubscription.add(mWalletService.putChangeCreditCardPin(request)
                .compose(mComposedScheduler.apply())
                .subscribe(new Observer<CreditCard>() {
                    @Override
                    public void onCompleted() {
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        String errorMessage = handleApiError(throwable);
                        getView().showErrorActivity(errorMessage);
                        getView().showProgress(false);
                        getView().clearCCData();
                    }

                    @Override
                    public void onNext(@Nullable CreditCard creditCard) {
                        if (creditCard != null) {
                            getView().onNewCardPinAdded(creditCard);
                        }
                        else {
                            getView().showError(R.string.jaldatro_wallet_error_generic_oops_something_went_wrong);
                            getView().clearCCData();
                        }
                    }
                }));
    }

}
