/*
 * Actions the new-card screen forwards to its presenter: focus changes, field switches, card
 * submission, and PIN submission using the card id received in onNewCardAdded.
 */
package com.jaldatro.ep.wallet.ui.activity.newcard;

import com.jaldatro.ep.lib.creditcard.CardType;
import com.jaldatro.ep.wallet.base.BasePresenter;

interface NewCardPresenter extends BasePresenter<NewCardView> {
    void onCreditCardEditTextGotFocus(boolean hasFocus);

    void onCreditCardFieldEdit(int editField, CardType cardType);

    void onCreditCardSubmit(String rawNumber, String month, String year, String cvv, String sCardType);

    void onCreditCardPinSubmit(String creditCardId, String pin);
}
