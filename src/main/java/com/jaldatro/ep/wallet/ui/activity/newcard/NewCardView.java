/*
 * Contract the card-entry presenter drives: step titles and subtitles as string resource ids,
 * submit button state, an error screen, clearing typed card data, and callbacks after a card or
 * its PIN is saved.
 */
package com.jaldatro.ep.wallet.ui.activity.newcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.jaldatro.ep.wallet.base.BaseView;
import com.jaldatro.ep.wallet.network.model.CreditCard;

interface NewCardView extends BaseView {

    void setNewCardTitle(@StringRes int title);

    void setNewCardSubtitle(@StringRes int subtitle);

    void setSubmitButtonEnabledIfCCValid();

    void focusSubmitButton();

    void showErrorActivity(@Nullable String errorMessage);

    void clearCCData();

    /**
     * The presenter passes only the last four digits of the card number here.
     */
    void onNewCardAdded(@NonNull String creditCardId, @NonNull String mCardNumber, @Nullable String ccType);

    void onNewCardPinAdded(@NonNull CreditCard creditCard);

}
