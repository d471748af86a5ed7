/*
 * Callbacks through which TopUpPresenterImp drives the top-up screen: showing the saved or new
 * card form, the amount choice, PIN prompts, validation and banner errors, screen locking, and
 * moving to the success or error screen. Both showErrorBanner overloads are kept, one for a string
 * resource and one for a ready message.
 */
package com.jaldatro.ep.wallet.ui.activity.topup;

import android.support.annotation.StringRes;

import com.jaldatro.ep.wallet.base.BaseView;
import com.jaldatro.ep.wallet.network.model.Amount;
import com.jaldatro.ep.wallet.network.model.CreditCard;
import com.jaldatro.ep.wallet.network.model.TopUpResponse;

import java.util.List;

interface TopUpView extends BaseView {

  void continueTopUpWithPin(CreditCard creditCard, boolean isPinWrong);

  void continueTopUpWithoutPin();

  void showExistingCreditCard(CreditCard creditCard);

  void showNewCreditCard(boolean showKeyboard);

  void hideExistingOrNewCardView();

  void showDefaultAmount(String defaultAmountLabel);

  void showAmountList(CharSequence[] amountItems, List<Amount> amountList);

  void showConfirmNumberError(@StringRes int errorMessage);

  void continueWithTopUp();

  void goToTopUpSuccess(TopUpResponse topUpResponse);

  void gotToTopUpError();
  
  void showErrorBanner(@StringRes int message);

  void showErrorBanner(String message);

  void hideErrorBanner();

  void enableTopUpButton(boolean enable);

  void setScreenBlocking(boolean blocking);
}
