/*
 * Shows the checkout screen for one offer, taken from the current navigation key, and carries the
 * user's order through CheckoutPresenter. On attach it fills the price rows from the offer and
 * then binds the presenter. The presenter pulls the offer id, the confirm clicks and the callback
 * actions from the getters this view implements. The flow has two phases. First, the id sent into
 * checkoutIdSubject starts an order, and its OrderDetails fill the terms, the conflicts and the
 * balance warning and store orderId. Then a confirm click maps to that orderId, and success or
 * failure replaces the top of the navigation stack. Every callback runs on the main thread and
 * shares msisdn, accountBalance and orderId.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.solvarel.common.Nullables;
import com.solvarel.common.Period;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiErrorCode;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.finance.TopUpKey;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.html.InnerWebBrowserKey;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsComponent;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.Charge;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ChargeSet;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.error.OfferConfirmErrorKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order.OfferConfirmOrderSuccessKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order.OrderConfirmationModel;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order.OrderConfirmationType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferPriceFormatter;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferInfo;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferSubtype;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OrderDetails;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.ServiceDescription;
import com.jaldatro.veon.sdk.utils.HtmlUtils;
import com.jaldatro.veon.sdk.utils.LinkClickInterceptor;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public final class OffersCheckoutLayout extends FrameLayout implements CheckoutView {

  /**
   * A PublishSubject keeps no value, so the id sent in subscribeUi reaches only the subscribers
   * that presenter.bind attached just before it; an id sent before bind would be lost.
   */
  private final PublishSubject<String> checkoutIdSubject = PublishSubject.create();
  /**
   * Read from the key on each attach; it decides how many top keys the success screen replaces.
   */
  private boolean russiaSkipDetails;

  @Inject IdentityRepository session;
  @Inject CheckoutPresenter presenter;
  @BindView(R.id.selfcare_subscription_offers_checkout_loading) VeonOverlayLoader mLoadingLayout;
  @BindView(R.id.selfcare_subscription_offers_checkout_toolbar) VeonSimpleToolbar mVeonSimpleToolbar;
  @BindView(R.id.selfcare_subscription_offers_checkout_subtitle) TextView mOfferTitle;
  @BindView(R.id.selfcare_subscriptions_offers_checkout_msisdn) TextView mUserMsisdn;
  @BindView(R.id.selfcare_subscriptions_offers_checkout_price_value) TextView mOfferPrice;
  @BindView(R.id.selfcare_subscriptions_offers_checkout_price) View mOfferPriceLayout;
  @BindView(R.id.selfcare_subscriptions_offers_checkout_price_recurrence) TextView mOfferRecurrence;
  @BindView(R.id.selfcare_subscriptions_offers_checkout_conflicts_wrapper) View mConflictsWrapper;
  @BindView(R.id.selfcare_subscriptions_offers_checkout_conflicts) LinearLayout mOfferConflictsList;
  @BindView(R.id.selfcare_subscriptions_offers_checkout_transfer_value) TextView mOfferTransferFee;
  @BindView(R.id.selfcare_subscriptions_offers_checkout_tos) TextView mOrderTerms;
  @BindView(R.id.selfcare_subscription_offers_checkout_agree_to_terms_and_conditions) CheckBox mAcceptTerms;
  @BindView(R.id.selfcare_subscription_offers_checkout_confirm) View mConfirmCheckout;
  @BindView(R.id.selfcare_subscriptions_offers_checkout_price_label) TextView mOfferPriceLabel;
  @BindView(R.id.selfcare_subscriptions_offers_checkout_transfer_label) TextView mOfferTransferFeeLabel;
  @BindView(R.id.selfcare_subscriptions_offers_checkout_transfer_layout) LinearLayout mOfferTransferFeeLayout;
  @BindView(R.id.selfcare_subscriptions_checkout_account_balance) View mAccountBalanceWrapper;
  @BindView(R.id.selfcare_subscriptions_checkout_balance_warning) TextView mBalanceWarning;
  @BindView(R.id.selfcare_subscriptions_checkout_balance_amount) TextView mAccountBalanceView;
  @BindView(R.id.selfcare_subscriptions_checkout_topup) View mCheckoutTopUp;
  @BindView(R.id.selfcare_subscription_offers_checkout_payment_details_label) TextView mCheckoutPaymentDetailsLabel;
  @BindView(R.id.selfcare_subscriptions_offers_checkout_payment_divider) View mCheckoutPaymentDivider;

  /**
   * Created anew on every attach and unsubscribed on detach, so each attach/detach cycle owns its
   * own set of subscriptions.
   */
  private CompositeSubscription subscriptions;
  /**
   * Non-null after onAttachedToWindow; the helpers and callbacks dereference it without checks, so
   * they rely on attach having run first.
   */
  private OfferInfo checkoutModel;
  /**
   * Null until the dashboard callback delivers a balance; while it is null, hasEnoughBalance
   * returns false and the balance warning stays hidden.
   */
  private BalanceInfo accountBalance;
  private String msisdn;
  /**
   * Set by the order-init callback; a confirm click that comes before it fails the null check in
   * getTariffId.
   */
  private String orderId;

  /**
   * All three constructors inflate the layout and inject dependencies through initViews, so the
   * injected fields are ready before the view is attached.
   */
  public OffersCheckoutLayout(Context context) {
    super(context);
    initViews();
  }

  public OffersCheckoutLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public OffersCheckoutLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  /*
   * Init.
   */

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    if (isInEditMode()) {
      return;
    }

    // A missing key is fatal because every later step reads the checkout model from it; the cast
    // assumes the current key is an OffersCheckoutKey.
    OffersCheckoutKey currentKey = (OffersCheckoutKey) FlowNavigator.getCurrentKey(getContext());

    if (currentKey == null) {
      throw new RuntimeException("'OffersCheckoutKey' mustn't be null.");
    }

    checkoutModel = Preconditions.checkNotNull(currentKey.getCheckoutModel());
    russiaSkipDetails = currentKey.isRussiaSkipDetails();

    // Style.
    HtmlUtils.setHtmlText(mOfferTitle, checkoutModel.getTitle());
    // The price rows depend only on the key's model, so they are styled here once per attach
    // rather than in the order callbacks.
    styleOfferDetails(checkoutModel.getPrice(), checkoutModel.getType(), checkoutModel.getSubtype());

    // Unchecking on every attach makes confirm need fresh consent; the checkedChanges stream
    // subscribed next emits the current state when subscribed, so the confirm button starts out
    // disabled.
    mAcceptTerms.setChecked(false);

    subscribeUi();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Unsubscribing drops the presenter binding and the UI listeners together, so no callback
    // touches the views after detach.
    RxUtils.unsubscribe(subscriptions);
  }

  private void initViews() {
    LayoutUtils.inflateInto(R.layout.selfcare_subscriptions_offers_checkout_layout, this);

    // Injection is skipped in edit mode, which matches the early return in onAttachedToWindow.
    if (!isInEditMode()) {
      SubscriptionsComponent subscriptionsComponent = VeonDagger.getInstance(getContext()).get(SubscriptionsComponent.class);
      subscriptionsComponent.injectOffersCheckoutLayout(this);
    }
  }

  private void subscribeUi() {
    subscriptions = new CompositeSubscription();
    // bind must run before the next line, because checkoutIdSubject delivers only to subscribers
    // present when onNext is called.
    subscriptions.add(presenter.bind(this));
    checkoutIdSubject.onNext(checkoutModel.getOfferId());

    ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.selfcare_subscriptions_offers_checkout_back_id),
            getResources().getString(R.string.selfcare_subscriptions_offers_checkout_back_name));

    // Toolbar actions that pass the filter are reported to analytics with the back click event
    // built above.
    this.subscriptions.add(this.mVeonSimpleToolbar.getFilteredActions(new ToolbarActionFilter()).subscribe(new ToolbarAnalyticsListener(this.getContext(), clickEvent)));

    subscriptions.add(RxCompoundButton.checkedChanges(mAcceptTerms)
      .subscribe(checked -> {
          // For the one Opco value checked here, consent alone is not enough: confirm is enabled
          // only when hasEnoughBalance also holds. For example, a balance of 5.0 against a
          // one-time charge of 7.5 keeps the button disabled even when the box is checked. The
          // test runs on each checkbox change, using whatever accountBalance holds at that moment.
          if (session.getIdentity().getOpco() == Opco.BEELINE_GEORGIA) {
              checked &= hasEnoughBalance();
          }

          mConfirmCheckout.setEnabled(checked);
      }));

    // Top-up navigates with goTo, unlike the replaceTop calls that the result callbacks use.
    subscriptions.add(RxView.clicks(mCheckoutTopUp).subscribe(v -> FlowNavigator.goTo(getContext(), new TopUpKey())));
  }

  /*
   * Bindings.
   */

  @Override
  public Func1<Observable<SubscriptionLine>, Subscription> getLinesAction() {
    return RxTransformers.subscribeWith(line -> {
      // The line name is kept for the success model and also copied into checkoutModel, besides
      // being shown.
      msisdn = line.getName();
      mUserMsisdn.setText(msisdn);
      checkoutModel.setMsisdn(msisdn);
    }, AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<String> getOfferId() {
    // Exposed through asObservable, so the presenter can observe ids but not send them.
    return checkoutIdSubject.asObservable();
  }

  @Override
  public Func1<Observable<BalanceInfo>, Subscription> getDashboardAction() {
    return RxTransformers.subscribeWith(balance -> {
      Logger.debug("Account balance received.");
      // Only stored here; it is read later by the order-completed callback and by the consent
      // check.
      accountBalance = balance;
    }, AndroidSchedulers.mainThread());
  }

  @Override
  public Func1<Observable<Loading>, Subscription> getOfferStartedAction() {
    return RxTransformers.subscribeWith(loading -> {
      Logger.debug("Init offer order started.");
      mLoadingLayout.start();
    }, AndroidSchedulers.mainThread());
  }

  @Override
  public Func1<Observable<Failure>, Subscription> getOfferErrorAction() {
    return RxTransformers.subscribeWith(failure -> {
      Logger.debug("Init offer order failed.");

      mLoadingLayout.stop();

      // Only an API exception whose code is OPCO_ERROR passes its message to the error screen; any
      // other failure opens the error screen with null.
      if (failure.getError() instanceof VeonApiException) {
        VeonApiException exception = Nullables.cast(failure.getError());
        if (exception.getErrorCode() == VeonApiErrorCode.OPCO_ERROR) {
          FlowNavigator.replaceTop(getContext(), new OfferConfirmErrorKey(exception.getMessage()));
        } else {
          FlowNavigator.replaceTop(getContext(), new OfferConfirmErrorKey(null));
        }
      } else {
        FlowNavigator.replaceTop(getContext(), new OfferConfirmErrorKey(null));
      }
    }, AndroidSchedulers.mainThread());
  }

  @Override
  public Func1<Observable<OrderDetails>, Subscription> getOfferCompletedAction() {
    return RxTransformers.subscribeWith(details -> {
      Logger.debug("Init offer order done.");

      mLoadingLayout.stop();

      // Stored for getTariffId; a later completion overwrites it.
      orderId = details.getOrderId();

      // Balance.
      if (session.getIdentity().getOpco() == Opco.BEELINE_GEORGIA && accountBalance != null && !hasEnoughBalance()) {
        mAccountBalanceWrapper.setVisibility(VISIBLE);
        mBalanceWarning.setVisibility(VISIBLE);

        final CharSequence balance = UsageTextFormatter.formatWithCurrencySpans(getContext(),
          accountBalance.getBalance(),
          R.style.Veon_Text_14sp_Red, accountBalance.getCurrencyCode(),
          R.style.Veon_Text_14sp_Red, Locale.getDefault());
        mAccountBalanceView.setText(balance);

        mBalanceWarning.setText(getContext()
          .getString(R.string.selfcare_subscriptions_checkout_balance_warning, getRequiredBalance()));
      } else {
        mAccountBalanceWrapper.setVisibility(GONE);
        mBalanceWarning.setVisibility(GONE);
      }

      // Terms of service.
      mOrderTerms.setMovementMethod(LinkMovementMethod.getInstance());
      // URL spans are replaced, so a tapped link opens the in-app browser key instead of the
      // default handling. The activity check skips navigation when the view's context has no
      // activity.
      mOrderTerms.setText(LinkClickInterceptor.replaceUrlSpans(HtmlUtils.fromHtml(details.getTermsOfService()), new LinkClickInterceptor.OnLinkClickListener() {
        @Override
        public void onLinkClick(View v, String url) {
          if (ContextUtils.findActivity(v.getContext()) != null) {
            InnerWebBrowserKey key = new InnerWebBrowserKey(url, true, ScopeGroup.DASHBOARD.name());
            FlowNavigator.goTo(v.getContext(), key);
          }
        }
      }));

      // Conflicts.
      if (details.getConflicts().isEmpty()) {
        mConflictsWrapper.setVisibility(GONE);
        mOfferConflictsList.setVisibility(GONE);
      } else {
        mConflictsWrapper.setVisibility(VISIBLE);

        // Clearing first stops repeated completions from stacking duplicate conflict rows.
        mOfferConflictsList.removeAllViews();
        for (ServiceDescription conflict : details.getConflicts()) {
          TextView text = new TextView(getContext());
          text.setText(conflict.getDescription());
          mOfferConflictsList.addView(text);
        }
      }
    }, AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<String> getTariffId() {
    // Each confirm click emits the orderId stored in the init phase; the null check throws if a
    // click comes before the order details have set it.
    return RxView.clicks(mConfirmCheckout).map(v -> {
      Preconditions.checkNotNull(orderId, "mOrderId");
      return orderId;
    });
  }

  @Override
  public Func1<Observable<Loading>, Subscription> getTariffStartedAction() {
    return RxTransformers.subscribeWith(loading -> {
      Logger.debug("Confirm offer order started.");
      mLoadingLayout.start();
    }, AndroidSchedulers.mainThread());
  }

  @Override
  public Func1<Observable<Failure>, Subscription> getTariffErrorAction() {
    return RxTransformers.subscribeWith(failure -> {
      Logger.debug("Confirm offer order failed.");

      mLoadingLayout.stop();

      if (failure.getError() instanceof VeonApiException) {
        VeonApiException exception = Nullables.cast(failure.getError());

        // Unlike the init-phase handler, an OPCO_ERROR that carries HTTP 422 also gets the null
        // message. For example, OPCO_ERROR with HTTP 500 shows the server message, while
        // OPCO_ERROR with 422 does not.
        if (exception.getErrorCode() == VeonApiErrorCode.OPCO_ERROR && exception.getHttpCode() != 422) {
          FlowNavigator.replaceTop(getContext(), new OfferConfirmErrorKey(exception.getMessage()));
        } else {
          FlowNavigator.replaceTop(getContext(), new OfferConfirmErrorKey(null));
        }
      } else {
        FlowNavigator.replaceTop(getContext(), new OfferConfirmErrorKey(null));
      }
    }, AndroidSchedulers.mainThread());
  }

  @Override
  public Func1<Observable<Success>, Subscription> getTariffTopUpAction() {
    return RxTransformers.subscribeWith(success -> {
      Logger.debug("Confirm offer order finished.");

      mLoadingLayout.stop();

      final OrderConfirmationType confirmationType;
      // Offer types map to confirmation types; any type not listed here becomes UNKNOWN.
      switch(checkoutModel.getType()) {
        case PRICE_PLAN:
          confirmationType = OrderConfirmationType.PLAN_ACTIVATION;
          break;
        case SERVICE:
          confirmationType = OrderConfirmationType.SERVICE_ACTIVATION;
          break;
        case OPTION:
          confirmationType = OrderConfirmationType.OPTION_ACTIVATION;
          break;
        default:
          confirmationType = OrderConfirmationType.UNKNOWN;
          break;
      }

      // The title must be non-null here; msisdn may still be null if no line was delivered.
      OrderConfirmationModel confirmationModel = new OrderConfirmationModel(
          Preconditions.checkNotNull(checkoutModel.getTitle(), "mCheckOutModel.getName()"),
          confirmationType, msisdn, checkoutModel.getPrice());

      // Replaces one top key when russiaSkipDetails is set, and two otherwise.
      FlowNavigator.replaceTopKeys(getContext(), russiaSkipDetails ? 1 : 2, new OfferConfirmOrderSuccessKey(confirmationModel));
    }, AndroidSchedulers.mainThread());
  }

  /*
   * Helpers.
   */

  private boolean hasEnoughBalance() {
    // Only the one-time charge is compared. A missing price, charge, volume or balance gives
    // false, and an equal amount counts as enough (a balance of 7.5 against a price of 7.5 gives
    // true).
    ChargeSet price = checkoutModel.getPrice();

    if (price != null) {
      Charge oneTimeCharge = price.getOneTimeCharge();

      if (oneTimeCharge != null) {
        Double priceValue = oneTimeCharge.getAmount().getVolume();

        if (priceValue != null && accountBalance != null && accountBalance.getBalance() >= priceValue) {
          return true;
        }
      }
    }

    return false;
  }

  private CharSequence getRequiredBalance() {
    // A missing price, charge or volume counts as 0.
    double priceValue = 0;

    ChargeSet price = checkoutModel.getPrice();

    if (price != null) {
      Charge oneTimeCharge = price.getOneTimeCharge();

      if (oneTimeCharge != null) {
        Double value = oneTimeCharge.getAmount().getVolume();
        priceValue = value != null ? value : 0;
      }
    }

    // Needs accountBalance to be non-null, which its only caller checks. For example, a price of
    // 7.5 and a balance of 5.0 give 2.5, formatted in the balance's currency.
    double requiredValue = priceValue - accountBalance.getBalance();
    return UsageTextFormatter.formatWithCurrencySpans(getContext(),
      requiredValue,
      R.style.Veon_Text_12sp_Red, accountBalance.getCurrencyCode(),
      R.style.Veon_Text_12sp_Red, Locale.getDefault());
  }

  private void styleOfferDetails(ChargeSet priceModel, OfferType type, OfferSubtype serviceType) {
    // With no price at all, or with neither a regular fee nor a one-time charge, the whole price
    // section is hidden.
    if (priceModel == null ||
        (priceModel.getRegularFee() == null && priceModel.getOneTimeCharge() == null)) {
      mOfferPriceLayout.setVisibility(GONE);
      mCheckoutPaymentDetailsLabel.setVisibility(GONE);
      mOfferTransferFeeLayout.setVisibility(GONE);
      return;
    }

    // The type is required only once there is a price to format.
    Preconditions.checkNotNull(type, "offerType");

    Charge periodicalCharge = priceModel.getRegularFee();
    Charge oneTimeCharge = priceModel.getOneTimeCharge();

    // One-time charge only: it is shown in the main price row under the charge's own name, and the
    // payment label, divider and transfer row are hidden.
    if (oneTimeCharge != null && periodicalCharge == null) {
      mCheckoutPaymentDetailsLabel.setVisibility(GONE);
      mCheckoutPaymentDivider.setVisibility(GONE);
      mOfferTransferFeeLayout.setVisibility(GONE);
      mOfferPriceLabel.setText(oneTimeCharge.getName());
      mOfferPrice.setText(OfferPriceFormatter.formatPriceWithFallback(getContext(), priceModel, type, serviceType));
    } else if (oneTimeCharge == null) {
      String priceText = OfferPriceFormatter.formatPriceText(getContext(), priceModel, type, serviceType);
      if (StringUtils.isBlank(priceText)) {
        mOfferPriceLayout.setVisibility(GONE);
        mCheckoutPaymentDetailsLabel.setVisibility(GONE);
        mOfferTransferFeeLayout.setVisibility(GONE);
        return;
      }

      mCheckoutPaymentDetailsLabel.setVisibility(GONE);
      mCheckoutPaymentDivider.setVisibility(GONE);
      mOfferTransferFeeLayout.setVisibility(GONE);
      mOfferPriceLabel.setText(periodicalCharge.getName());
      mOfferPrice.setText(priceText);
    } else {
      String priceText = OfferPriceFormatter.formatPriceText(getContext(), priceModel, type, serviceType);
      if (!StringUtils.isBlank(priceText)) {
        mOfferPriceLabel.setText(periodicalCharge.getName());
        mOfferPrice.setText(priceText);
        mOfferTransferFeeLabel.setText(oneTimeCharge.getName());
        mOfferTransferFee.setText(OfferPriceFormatter.formatPriceWithFallback(getContext(), priceModel, type, serviceType));
      } else {
        mCheckoutPaymentDetailsLabel.setVisibility(GONE);
        mCheckoutPaymentDivider.setVisibility(GONE);
        mOfferTransferFeeLayout.setVisibility(GONE);
        mOfferPriceLabel.setText(oneTimeCharge.getName());
        mOfferPrice.setText(OfferPriceFormatter.formatPriceWithFallback(getContext(), priceModel, type, serviceType));
      }
    }

    // The recurrence text shows only for a regular fee whose period reports recurrences; otherwise
    // it is hidden.
    if(periodicalCharge != null && periodicalCharge.getPeriod() != null &&
            Preconditions.checkNotNull(periodicalCharge.getPeriod(), "regularFee.getPeriod()").hasRecurrences()) {
      Period period = Preconditions.checkNotNull(periodicalCharge.getPeriod(), "period");
      mOfferRecurrence.setText(OfferPriceFormatter.formatRecurrence(getContext(), period));
      mOfferRecurrence.setVisibility(VISIBLE);
    } else {
      mOfferRecurrence.setVisibility(GONE);
    }
  }
}
