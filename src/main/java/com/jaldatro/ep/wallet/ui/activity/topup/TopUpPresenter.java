/*
 * Declares the operations a top-up screen asks of its presenter, which reports back through
 * TopUpView: loading top-up info, amounts and the PIN requirement, and running a top-up with a new
 * or saved card.
 */
package com.jaldatro.ep.wallet.ui.activity.topup;

import com.jaldatro.ep.wallet.base.BasePresenter;
import com.jaldatro.ep.wallet.network.model.Amount;

interface TopUpPresenter extends BasePresenter<TopUpView> {

    void checkIfPinEntryRequired();

    void checkIfDefaultCardChanged();

    void getTopUpInfo();

    void getPayPalTopUpInfo();

    void getCreditCardTopUpInfo();

    void validateCreditCardTopUp(String phoneNumber, String amountCurrency);

    void getAmountList();

    /**
     * Paired with getSelectedAmount; the chosen Amount is held by the implementation between
     * calls.
     */
    void setSelectedAmount(Amount selectedAmount);

    Amount getSelectedAmount();

    void performTopUpWithNewCard(String number,
                                 String expirationDate,
                                 String cvc,
                                 String cardHolderName,
                                 String address,
                                 String postCode,
                                 String city);

    /**
     * Two overloads for a saved card: one takes only a PIN, the other also a CVC.
     */
    void performTopUpWithExistingCard(String pin);

    void performTopUpWithExistingCard(String cvc, String pin);
}
