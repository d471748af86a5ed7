/*
 * Declares what the saved-card screen asks of its presenter: loading cards, handling delete,
 * favourite, click and add actions with the row position, and confirmed dialogs.
 */
package com.jaldatro.ep.wallet.ui.activity.savedcards;

import com.jaldatro.ep.wallet.base.BasePresenter;
import com.jaldatro.ep.wallet.network.model.CreditCard;

interface SavedCardListPresenter extends BasePresenter<SavedCardListView> {

    void getSavedCards();

    void onCreditCardDelete(CreditCard creditCard, Integer position);

    void onCreditCardFavorite(CreditCard creditCard, Integer position);

    void onCreditCardClicked(CreditCard creditCard, Integer position);

    void onCreditCardAdd();

    void onDialogConfirmationReceived(String dialogTag, String refId, Integer position);
}
