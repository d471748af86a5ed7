/*
 * Looks up each view of the checkout layout by id inside the given source view and assigns it to
 * the matching field of OffersCheckoutLayout, checking the type where a specific class is
 * declared. The constructor does every lookup at once and fails on the first missing required id,
 * naming the field in the message. unbind clears the same fields and the target reference, and may
 * run only once.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;

public final class OffersCheckoutLayout_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings have already been released.
   */
  private OffersCheckoutLayout target;

  /**
   * Plain View fields use findRequiredView; typed fields use findRequiredViewAsType, which also
   * casts to the given class, so a layout view of another type fails here.
   */
  public OffersCheckoutLayout_ViewBinding(OffersCheckoutLayout target, View source) {
    this.target = target;

    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_subscription_offers_checkout_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mVeonSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_subscription_offers_checkout_toolbar, "field 'mVeonSimpleToolbar'", VeonSimpleToolbar.class);
    target.mOfferTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscription_offers_checkout_subtitle, "field 'mOfferTitle'", TextView.class);
    target.mUserMsisdn = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_checkout_msisdn, "field 'mUserMsisdn'", TextView.class);
    target.mOfferPrice = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_checkout_price_value, "field 'mOfferPrice'", TextView.class);
    target.mOfferPriceLayout = Utils.findRequiredView(source, R.id.selfcare_subscriptions_offers_checkout_price, "field 'mOfferPriceLayout'");
    target.mOfferRecurrence = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_checkout_price_recurrence, "field 'mOfferRecurrence'", TextView.class);
    target.mConflictsWrapper = Utils.findRequiredView(source, R.id.selfcare_subscriptions_offers_checkout_conflicts_wrapper, "field 'mConflictsWrapper'");
    target.mOfferConflictsList = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_checkout_conflicts, "field 'mOfferConflictsList'", LinearLayout.class);
    target.mOfferTransferFee = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_checkout_transfer_value, "field 'mOfferTransferFee'", TextView.class);
    target.mOrderTerms = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_checkout_tos, "field 'mOrderTerms'", TextView.class);
    target.mAcceptTerms = Utils.findRequiredViewAsType(source, R.id.selfcare_subscription_offers_checkout_agree_to_terms_and_conditions, "field 'mAcceptTerms'", CheckBox.class);
    target.mConfirmCheckout = Utils.findRequiredView(source, R.id.selfcare_subscription_offers_checkout_confirm, "field 'mConfirmCheckout'");
    target.mOfferPriceLabel = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_checkout_price_label, "field 'mOfferPriceLabel'", TextView.class);
    target.mOfferTransferFeeLabel = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_checkout_transfer_label, "field 'mOfferTransferFeeLabel'", TextView.class);
    // Looked up as a LinearLayout, so the layout must declare this id on a LinearLayout or a
    // subclass of it.
    target.mOfferTransferFeeLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_checkout_transfer_layout, "field 'mOfferTransferFeeLayout'", LinearLayout.class);
    target.mAccountBalanceWrapper = Utils.findRequiredView(source, R.id.selfcare_subscriptions_checkout_account_balance, "field 'mAccountBalanceWrapper'");
    target.mBalanceWarning = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_checkout_balance_warning, "field 'mBalanceWarning'", TextView.class);
    target.mAccountBalanceView = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_checkout_balance_amount, "field 'mAccountBalanceView'", TextView.class);
    target.mCheckoutTopUp = Utils.findRequiredView(source, R.id.selfcare_subscriptions_checkout_topup, "field 'mCheckoutTopUp'");
    target.mCheckoutPaymentDetailsLabel = Utils.findRequiredViewAsType(source, R.id.selfcare_subscription_offers_checkout_payment_details_label, "field 'mCheckoutPaymentDetailsLabel'", TextView.class);
    target.mCheckoutPaymentDivider = Utils.findRequiredView(source, R.id.selfcare_subscriptions_offers_checkout_payment_divider, "field 'mCheckoutPaymentDivider'");
  }

  @Override
  public void unbind() {
    OffersCheckoutLayout target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views held by the layout; any later access to these fields
    // from OffersCheckoutLayout finds null.
    target.mLoadingLayout = null;
    target.mVeonSimpleToolbar = null;
    target.mOfferTitle = null;
    target.mUserMsisdn = null;
    target.mOfferPrice = null;
    target.mOfferPriceLayout = null;
    target.mOfferRecurrence = null;
    target.mConflictsWrapper = null;
    target.mOfferConflictsList = null;
    target.mOfferTransferFee = null;
    target.mOrderTerms = null;
    target.mAcceptTerms = null;
    target.mConfirmCheckout = null;
    target.mOfferPriceLabel = null;
    target.mOfferTransferFeeLabel = null;
    target.mOfferTransferFeeLayout = null;
    target.mAccountBalanceWrapper = null;
    target.mBalanceWarning = null;
    target.mAccountBalanceView = null;
    target.mCheckoutTopUp = null;
    target.mCheckoutPaymentDetailsLabel = null;
    target.mCheckoutPaymentDivider = null;
  }
}
