/*
 * Drives the wallet top-up screen: it loads top-up categories and saved credit cards from
 * WalletService, keeps the chosen amount and the favourite card, checks the phone number, and
 * builds the PostTopUpRequest that is posted for payment. State set by earlier calls feeds later
 * ones: getTopUpInfo fills the categories and mDefaultCC, the category methods pick
 * mSelectedAmount, and the perform methods read both when building a request. Each server call is
 * an RxJava subscription held in one CompositeSubscription that detachView cancels. From
 * construction until detach the presenter also listens to NetworkReceiver and shows or hides a
 * connection banner.
 */
package com.jaldatro.ep.wallet.ui.activity.topup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldatro.ep.identitymanager.network.RetrofitException;
import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.base.BasePresenterImp;
import com.jaldatro.ep.wallet.network.NetworkReceiver;
import com.jaldatro.ep.wallet.network.WalletService;
import com.jaldatro.ep.wallet.network.model.Amount;
import com.jaldatro.ep.wallet.network.model.Category;
import com.jaldatro.ep.wallet.network.model.CategoryType;
import com.jaldatro.ep.wallet.network.model.CreditCard;
import com.jaldatro.ep.wallet.network.model.CreditCardRequest;
import com.jaldatro.ep.wallet.network.model.ErrorResponse;
import com.jaldatro.ep.wallet.network.model.ExpirationDateRequest;
import com.jaldatro.ep.wallet.network.model.GetCreditCardsResponse;
import com.jaldatro.ep.wallet.network.model.GetTopUpInfoResponse;
import com.jaldatro.ep.wallet.network.model.Payment;
import com.jaldatro.ep.wallet.network.model.PaymentDetails;
import com.jaldatro.ep.wallet.network.model.PaymentType;
import com.jaldatro.ep.wallet.network.model.PostTopUpRequest;
import com.jaldatro.ep.wallet.network.model.TopUpResponse;
import com.jaldatro.ep.wallet.rx.ComposedScheduler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

class TopUpPresenterImp extends BasePresenterImp<TopUpView> implements TopUpPresenter, NetworkReceiver.NetworkStateListener {

  private static final int LAST_FOUR_DIGITS = 4;

  private final WalletService mWalletService;

  /**
   * Holds every in-flight server call so that detachView can cancel them all at once.
   */
  private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

  private final ComposedScheduler mComposedScheduler;

  /**
   * Both categories are filled only by separateTopUpInfo and stay null until a top-up info
   * response has been received.
   */
  private Category mCreditCardCategory;

  private Category mPayPalCategory;

  private List<Amount> mAmountList;

  /**
   * Labels kept in the same order as mAmountList, so index i of the array shown by getAmountList
   * belongs to amount i.
   */
  private List<CharSequence> mAmountItems;

  private Amount mSelectedAmount;

  /**
   * The first saved card flagged as favourite. Existing-card top-ups and PIN prompts use it, and
   * it is null when no card is flagged.
   */
  private CreditCard mDefaultCC;

  /**
   * Used with matches(), so the whole input must be a 3 followed by 8 or 9 digits: "3123456789"
   * (10 chars) passes, "31234567" (8 chars) fails.
   */
  private final Pattern mPhoneNumberValidation = Pattern.compile("^3\\d{8,9}");

  TopUpPresenterImp(TopUpView view, WalletService walletService,
      ComposedScheduler composedScheduler) {
    super(view);
    mWalletService = walletService;
    mComposedScheduler = composedScheduler;
    // Registers with a static listener list; detachView removes it, and without that call the list
    // would keep this presenter and its view alive.
    NetworkReceiver.addNetworkStateListener(this);
  }

  @Override public void getTopUpInfo() {
    getView().showProgress(true);
    // Hides both card views until the response decides which one to show, so a stale card is not
    // shown while loading.
    getView().hideExistingOrNewCardView();
    mCompositeSubscription.add(
        mWalletService.getTopUpInfo().compose(mComposedScheduler.apply())
            .subscribe(new Subscriber<GetTopUpInfoResponse>() {
              @Override public void onCompleted() {
                Timber.d("onCompleted() called");
                getView().showProgress(false);
              }

              @Override public void onError(Throwable e) {
                Timber.e("onError: ", e);
                getView().showErrorBanner(TopUpPresenterImp.this.handleApiError(e));
                getView().showProgress(false);
              }

              @Override public void onNext(
                  @Nullable GetTopUpInfoResponse getTopUpInfoResponse) {
                Timber.d("onNext() called with: getTopUpInfoResponse + %s",
                    getTopUpInfoResponse);
                separateTopUpInfo(getTopUpInfoResponse);
              }
            }));
  }

  /**
   * Locks the screen (progress, disabled button, blocking) for the whole call; onCompleted or
   * onError undo all three. lastFourDigits is passed through only for the success screen.
   */
  void completeTopUp(final PostTopUpRequest request, final String lastFourDigits) {
    getView().showProgress(true);
    getView().enableTopUpButton(false);
    getView().setScreenBlocking(true);

    mCompositeSubscription.add(
        mWalletService.postTopUp(request).compose(mComposedScheduler.apply())
            .subscribe(new Subscriber<TopUpResponse>() {
              @Override public void onCompleted() {
                Timber.d("onCompleted() called");
                getView().enableTopUpButton(true);
                getView().showProgress(false);
                getView().setScreenBlocking(false);
              }

              @Override public void onError(Throwable throwable) {
                Timber.e(throwable, "onError:");
                getView().showProgress(false);
                getView().enableTopUpButton(true);
                getView().setScreenBlocking(false);

                // Only a RetrofitException carries an error body to read; a PIN_NOT_CORRECT code
                // reopens PIN entry for mDefaultCC with the wrong-PIN flag set, and any other code
                // goes to the error screen.
                if (throwable instanceof RetrofitException) {
                  RetrofitException error = (RetrofitException) throwable;
                  try {
                    ErrorResponse response = error.getErrorBodyAs(ErrorResponse.class);
                    switch (response.getCode()) {
                      case PIN_NOT_CORRECT:
                        getView().continueTopUpWithPin(mDefaultCC, true);
                        break;
                      default:
                        getView().gotToTopUpError();
                        break;
                    }

                  } catch (IOException | NullPointerException | IllegalArgumentException e) {
                    Timber.e(e);
                    getView().gotToTopUpError();
                  }
                }
              }

              @Override public void onNext(@Nullable TopUpResponse topUpResponse) {
                Timber.d("onNext() called with: topUpResponse = %s", topUpResponse);

                if (topUpResponse != null) {
                  // The number, payment type and card digits come from the request, not the
                  // server, and are copied onto the response for the success screen.
                  topUpResponse.setMsidn(request.getMsisdnToRecharge());
                  topUpResponse.setPaymentType(request.getPayment().getPaymentType());
                  topUpResponse.setLastFourDigits(lastFourDigits);

                  getView().goToTopUpSuccess(topUpResponse);
                } else {
                  getView().showError(
                      R.string.jaldatro_wallet_error_generic_oops_something_went_wrong);
                }
              }
            }));
  }

  void separateTopUpInfo(@Nullable GetTopUpInfoResponse getTopUpInfoResponse) {

    if (getTopUpInfoResponse != null) {
      // If several categories share an id, the last one wins.
      for (Category category : getTopUpInfoResponse.getCategories()) {
        if (category.getId() != null && category.getId().equals(CategoryType.CREDIT_CARD)) {
          mCreditCardCategory = category;
        } else if (category.getId() != null && category.getId().equals(CategoryType.PAY_PAL)) {
          mPayPalCategory = category;
        }
      }

      // Reset first so a favourite card from an earlier response is not kept when the new list has
      // none.
      mDefaultCC = null;
      if (getTopUpInfoResponse.getCreditCards() != null
          && getTopUpInfoResponse.getCreditCards().size() > 0) {
        List<CreditCard> creditCards = getTopUpInfoResponse.getCreditCards();
        for (int i = 0; i < creditCards.size(); i++) {
          // The first favourite wins: for cards [A, B*, C*] the default is B.
          if (creditCards.get(i).isFavorite()) {
            mDefaultCC = creditCards.get(i);
            break;
          }
        }

        if (mDefaultCC != null) {
          getView().showExistingCreditCard(mDefaultCC);
        } else {
          getView().showNewCreditCard(true);
        }
      } else {
        getView().showNewCreditCard(true);
      }
    } else {
      getView().showError(R.string.jaldatro_wallet_error_generic_oops_something_went_wrong);
    }
  }

  @Override public void detachView() {
    super.detachView();
    // After unsubscribe the composite cancels anything added later at once, so requests made after
    // detach do not run.
    if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
      mCompositeSubscription.unsubscribe();
    }

    NetworkReceiver.removeNetworkStateListener(this);
  }

  @Override public void getPayPalTopUpInfo() {
    findDefaultAmountForCategory(mPayPalCategory);
  }

  @Override public void getAmountList() {
    // Both lists exist only after findDefaultAmountForCategory has run for a non-null category.
    if (mAmountItems != null && mAmountList != null) {
      getView().showAmountList(mAmountItems.toArray(new CharSequence[mAmountItems.size()]),
          mAmountList);
    } else {
      getView().showError(R.string.jaldatro_wallet_error_generic_oops_something_went_wrong);
    }
  }

  @Override public void getCreditCardTopUpInfo() {
    findDefaultAmountForCategory(mCreditCardCategory);
  }

  @Override public void validateCreditCardTopUp(String phoneNumber, String confirmPhoneNumber) {
    // The mismatch check runs first, so two different but badly formatted numbers report the
    // mismatch, not the format error.
    if (!phoneNumber.equals(confirmPhoneNumber)) {
      getView().showConfirmNumberError(R.string.top_up_activity_numbers_do_not_match);
    } else {
      if (validatePhoneNumber(phoneNumber)) {
        getView().continueWithTopUp();
      } else {
        getView().showConfirmNumberError(R.string.top_up_activity_numbers_wrong_format);
      }
    }
  }

  boolean validatePhoneNumber(String phoneNumber) {
    Matcher matcher = mPhoneNumberValidation.matcher(phoneNumber);
    return matcher.matches();
  }

  @Override
  public void performTopUpWithNewCard(String msidn, String cardType, String ccNum,
      String expiryMonth, String expiryYear, String cvv, String pinCode) {

    Payment payment = new Payment();
    payment.setPaymentType(PaymentType.CREDIT_CARD_NEW);

    PaymentDetails paymentDetails = new PaymentDetails();
    paymentDetails.setCreditCardPin(pinCode);

    // Integer.parseInt throws NumberFormatException for a blank or non-numeric month or year, so
    // both must already be digits.
    CreditCardRequest creditCard = new CreditCardRequest(
        new ExpirationDateRequest(Integer.parseInt(expiryMonth), Integer.parseInt(expiryYear)),
        ccNum, cardType, cvv);
    paymentDetails.setCreditCard(creditCard);
    payment.setPaymentDetails(paymentDetails);

    PostTopUpRequest request = new PostTopUpRequest();
    request.setMsisdnToRecharge(msidn);
    request.setPayment(payment);
    request.setAmount(mSelectedAmount);

    // Keeps the last four characters, or the whole string if shorter: "4111111111111111" gives
    // "1111", "123" gives "123".
    String lastFourDigits = ccNum.substring(Math.max(ccNum.length() - 4, 0));

    completeTopUp(request, lastFourDigits);
  }

  @Override public void performTopUpWithExistingCard(String msidn, String pinCode) {
    performExistingCardTopUp(msidn, pinCode);
  }

  /**
   * Without a PIN the request carries only the card id.
   */
  @Override public void performTopUpWithExistingCard(String msidn) {
    performExistingCardTopUp(msidn, null);
  }

  @Override public void setSelectedAmount(Amount selectedAmount) {
    mSelectedAmount = selectedAmount;
  }

  @Override public Amount getSelectedAmount() {
    return mSelectedAmount;
  }

  @Override public void checkIfDefaultCardChanged() {
    getView().showProgress(true);
    getView().hideExistingOrNewCardView();

    mCompositeSubscription.add(mWalletService.getCreditCards().compose(mComposedScheduler.apply())
        .subscribe(new Subscriber<GetCreditCardsResponse>() {
          @Override public void onCompleted() {
            Timber.d("onCompleted: getCreditCards");
            getView().showProgress(false);
          }

          @Override public void onError(Throwable e) {
            Timber.e("onError: getCreditcards", e);
            getView().showProgress(false);
            getView().showError(handleApiError(e));
          }

          @Override public void onNext(@Nullable GetCreditCardsResponse getCreditCardsResponse) {
            Timber.d("onNext() called with: getCreditCardsResponse = ["
                + getCreditCardsResponse
                + "]");

            if (getCreditCardsResponse != null) {
              List<CreditCard> creditCardList = getCreditCardsResponse.getCreditCards();
              boolean favouriteCCFound = false;
              // Cleared before the scan so the existing-card view is never shown for a card that
              // is no longer the favourite.
              mDefaultCC = null;

              for (int i = 0; i < creditCardList.size(); i++) {
                if (creditCardList.get(i).isFavorite()) {
                  mDefaultCC = creditCardList.get(i);
                  getView().showExistingCreditCard(mDefaultCC);
                  favouriteCCFound = true;
                  break;
                }
              }

              if (!favouriteCCFound) {
                getView().showNewCreditCard(true);
              }
            } else {
              getView().showError(
                  R.string.jaldatro_wallet_error_generic_oops_something_went_wrong);
            }
          }
        }));
  }

  @Override public void checkIfPinEntryRequired() {
    // Needs mSelectedAmount to be set by a category method or setSelectedAmount first; a prompt
    // with isPinWrong false is the first request for a PIN.
    if (mSelectedAmount.isPinRequired()) {
      getView().continueTopUpWithPin(mDefaultCC, false);
    } else {
      getView().continueTopUpWithoutPin();
    }
  }

  @Override public void onNetworkStateChanged(NetworkReceiver.NetworkState networkState) {
    // Maps each network state to the banner: only CONNECTED hides it, and the other three show
    // their own message.
    switch (networkState) {
      case CONNECTED:
        getView().hideErrorBanner();
        break;

      case DISCONNECTED:
        getView().showErrorBanner(R.string.top_up_no_connection);
        break;

      case CONNECTING:
        getView().showErrorBanner(R.string.top_up_auto_reconnecting);
        break;

      case UNKNOWN:
        getView().showErrorBanner(R.string.top_up_unknown_network_error);
        break;
    }
  }

  private void performExistingCardTopUp(@NonNull String msidn, @Nullable String pinCode) {
    // mDefaultCC is set only by getTopUpInfo or checkIfDefaultCardChanged; without a favourite
    // card there is nothing to pay with, so a generic error is shown.
    if (mDefaultCC != null) {
      Payment payment = new Payment();
      payment.setPaymentType(PaymentType.CREDIT_CARD_EXISTING);

      PaymentDetails paymentDetails = new PaymentDetails();
      paymentDetails.setCreditCardId(mDefaultCC.getId());
      if (pinCode != null) {
        paymentDetails.setCreditCardPin(pinCode);
      }

      payment.setPaymentDetails(paymentDetails);

      PostTopUpRequest request = new PostTopUpRequest();
      request.setMsisdnToRecharge(msidn);
      request.setPayment(payment);
      request.setAmount(mSelectedAmount);

      // The card's tail stands in for the last four digits that a new-card top-up cuts from the
      // number.
      completeTopUp(request, mDefaultCC.getTail());
    } else {
      getView().showError(R.string.jaldatro_wallet_error_generic_oops_something_went_wrong);
    }
  }

  /**
   * Rebuilds the amount list for the category and picks the selection: first an amount whose value
   * matches the previous choice, else the amount flagged as default (the last flagged one if
   * several are), else the first entry. Switching from credit card with 20 selected to a PayPal
   * list holding 10 and 20 keeps 20. A null category leaves all state untouched.
   */
  void findDefaultAmountForCategory(Category category) {

    if (category != null) {

      mAmountList = category.getAmounts();
      mAmountItems = new ArrayList<>();

      Amount currentSelectedAmount = mSelectedAmount;
      Amount defaultCategoryAmount = null;
      // Cleared so the loop can tell whether the previous choice exists in this category.
      mSelectedAmount = null;

      for (Amount amount : mAmountList) {

        mAmountItems.add(amount.getLabel());

        if (amount.isDefaultAmount()) {
          defaultCategoryAmount = amount;
        }

        if (currentSelectedAmount != null && currentSelectedAmount.getValue() == amount.getValue()) {
          mSelectedAmount = amount;
        }
      }

      if (mSelectedAmount == null) {
        if (defaultCategoryAmount != null) {
          mSelectedAmount = defaultCategoryAmount;
        } else if (!mAmountList.isEmpty()) {
          mSelectedAmount = mAmountList.get(0);
        }
      }

      // Stays null only for an empty amount list, in which case no label is shown.
      if (mSelectedAmount != null) {
        getView().showDefaultAmount(mSelectedAmount.getLabel());
      }
    }
  }
}
