/*
 * Binds the views of a MyVeonCard layout to the card's fields, using ButterKnife Utils lookups
 * against the source view. Each lookup finds the view by resource id and writes it straight into a
 * field of the target card. The field name string appears in the error ButterKnife raises when an
 * id is missing or, for the typed lookups, when the view has the wrong class. After the views, the
 * constructor loads one dimension and two drawables from the source's context. unbind clears the
 * view fields, drops the target and refuses to run a second time, so a binding is good for exactly
 * one bind and one unbind.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.myveon;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.dashboard.bundles.BundlesLayout;

public class MyVeonCard_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. The null value marks a binding that has already
   * been cleared.
   */
  private MyVeonCard target;

  /**
   * The source view must already hold every id below, because each required lookup fails on the
   * first one that is missing.
   */
  public MyVeonCard_ViewBinding(MyVeonCard target, View source) {
    this.target = target;

    // These five are bound as plain View with no cast: the error, try-again, account msisdn,
    // loading and content views.
    target.mMyveonError = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_error, "field 'mMyveonError'");
    target.mTryAgain = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_try_again, "field 'mTryAgain'");
    target.mAccountMsisdn = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_account_msisdn, "field 'mAccountMsisdn'");
    target.mMyveonLoading = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_loading, "field 'mMyveonLoading'");
    target.mMyveonContent = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_selfcare_content, "field 'mMyveonContent'");
    // From here on, findRequiredViewAsType also casts each view to the given class, so changing a
    // widget type in the layout needs the matching class here and in the field.
    target.mSubscriptionStateContainer = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_subscription_state, "field 'mSubscriptionStateContainer'", LinearLayout.class);
    target.mOpcoLogo = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_opco_logo, "field 'mOpcoLogo'", ImageView.class);
    // The balance, next-payment and ongoing-balance views below all come from the same source, and
    // they are bound in the same order in which unbind clears them.
    target.mBalanceLabel = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_balance_label, "field 'mBalanceLabel'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_balance, "field 'mBalance'", TextView.class);
    target.mBalanceSeparator = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_balance_separator, "field 'mBalanceSeparator'");
    target.mNextPaymentDivider = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_next_payment_divider, "field 'mNextPaymentDivider'");
    target.mNextPaymentLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_next_payment_layout, "field 'mNextPaymentLayout'", ViewGroup.class);
    target.mNextPaymentAmountText = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_next_payment_amount, "field 'mNextPaymentAmountText'", TextView.class);
    target.mNextPaymentSeeDetails = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_next_payment_details, "field 'mNextPaymentSeeDetails'", TextView.class);
    target.mBalanceOngoingLabel = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_balance_ongoing_label, "field 'mBalanceOngoingLabel'", TextView.class);
    target.mBalanceOngoing = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_balance_ongoing, "field 'mBalanceOngoing'", TextView.class);
    // The top-up Button, followed by the bundles label and the BundlesLayout, which is a custom
    // view type and must match the layout's element class.
    target.mTopUp = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_topup, "field 'mTopUp'", Button.class);
    target.mBundlesLabel = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_bundles_label, "field 'mBundlesLabel'");
    target.mBundlesLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_bundles, "field 'mBundlesLayout'", BundlesLayout.class);
    target.mDeactivationLimit = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_deactivation_limit, "field 'mDeactivationLimit'", TextView.class);
    target.mWindReminder = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_wind_remider_message, "field 'mWindReminder'", TextView.class);
    // The menu wrapper and its entries are bound as plain View: wind postpaid top-up, offers,
    // what's new, my subscriptions and usage history.
    target.mMenuWrapper = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_menu_wrapper, "field 'mMenuWrapper'");
    target.mWindTopUp = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_wind_postpaid_topup, "field 'mWindTopUp'");
    target.mMyVeonOffers = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_offers, "field 'mMyVeonOffers'");
    target.mMyVeonWhatsNew = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_whats_new, "field 'mMyVeonWhatsNew'");
    target.mMySubscriptions = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_my_subscriptions, "field 'mMySubscriptions'");
    target.mUsageHistory = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_usage_history, "field 'mUsageHistory'");
    // Views for the unknown-user block of the card.
    target.mMyVeonUnknown = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_unknown_user, "field 'mMyVeonUnknown'");
    target.mJoinPolicy = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_join_policy, "field 'mJoinPolicy'", TextView.class);
    target.mUnknownUserOpcoName = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_unknown_user_opco_name, "field 'mUnknownUserOpcoName'", ImageView.class);
    target.mJoinOpcoButton = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_join_opco, "field 'mJoinOpcoButton'", Button.class);
    target.mAssociateUnknownUserButton = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_unknown_user_link_account, "field 'mAssociateUnknownUserButton'", Button.class);
    // Views for the associable-user block, with its logo, msisdn and link-account button.
    target.mMyveonAssociable = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_associable_user, "field 'mMyveonAssociable'");
    target.mAssociableOpcoLogo = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_associable_opco_name, "field 'mAssociableOpcoLogo'", ImageView.class);
    target.mAssociableMsisdn = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_associable_msisdn, "field 'mAssociableMsisdn'", TextView.class);
    target.mAssociateAccountButton = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_link_account, "field 'mAssociateAccountButton'", Button.class);
    // Views for the re-associable-user block, with its msisdn, logo and relink action.
    target.mRelinkUserWrapper = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_re_associable_user, "field 'mRelinkUserWrapper'");
    target.mRelinkMsisdn = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_re_associable_msisdn, "field 'mRelinkMsisdn'", TextView.class);
    target.mRelinkOpcoLogo = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_re_associable_opco_logo, "field 'mRelinkOpcoLogo'", ImageView.class);
    target.mRelinkAccount = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_re_link_account, "field 'mRelinkAccount'");

    // Resources are resolved once from the source view's context at bind time, so later changes to
    // that configuration are not picked up by these fields.
    Context context = source.getContext();
    // getDimensionPixelSize turns the dimension into a whole pixel count for the current display
    // density, rounding as it converts.
    target.mMyVeonStripWidth = context.getResources().getDimensionPixelSize(R.dimen.width_3dp);
    // ContextCompat.getDrawable loads the drawable in a way that works across Android API levels.
    target.mShapeOrangeStroke = ContextCompat.getDrawable(context, R.drawable.shape_transparent_with_orange_stroke);
    target.mUnknownUserWindLogo = ContextCompat.getDrawable(context, R.drawable.ic_wind_logo_2);
  }

  @Override
  public void unbind() {
    // Reads the target into a local and then nulls the field, so a second call to unbind throws
    // instead of clearing an already released card.
    MyVeonCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound view field is set back to null so the card stops holding references to the
    // layout's views. mMyVeonStripWidth and the two drawables loaded in the constructor are left
    // as they are.
    target.mMyveonError = null;
    target.mTryAgain = null;
    target.mAccountMsisdn = null;
    target.mMyveonLoading = null;
    target.mMyveonContent = null;
    target.mSubscriptionStateContainer = null;
    target.mOpcoLogo = null;
    target.mBalanceLabel = null;
    target.mBalance = null;
    target.mBalanceSeparator = null;
    target.mNextPaymentDivider = null;
    target.mNextPaymentLayout = null;
    target.mNextPaymentAmountText = null;
    target.mNextPaymentSeeDetails = null;
    target.mBalanceOngoingLabel = null;
    target.mBalanceOngoing = null;
    target.mTopUp = null;
    target.mBundlesLabel = null;
    target.mBundlesLayout = null;
    target.mDeactivationLimit = null;
    target.mWindReminder = null;
    target.mMenuWrapper = null;
    target.mWindTopUp = null;
    target.mMyVeonOffers = null;
    target.mMyVeonWhatsNew = null;
    target.mMySubscriptions = null;
    target.mUsageHistory = null;
    target.mMyVeonUnknown = null;
    target.mJoinPolicy = null;
    target.mUnknownUserOpcoName = null;
    target.mJoinOpcoButton = null;
    target.mAssociateUnknownUserButton = null;
    target.mMyveonAssociable = null;
    target.mAssociableOpcoLogo = null;
    target.mAssociableMsisdn = null;
    target.mAssociateAccountButton = null;
    target.mRelinkUserWrapper = null;
    target.mRelinkMsisdn = null;
    target.mRelinkOpcoLogo = null;
    // This is the last view field. The unbind order mirrors the bind order, so adding a view means
    // adding a line in both places.
    target.mRelinkAccount = null;
  }
}
