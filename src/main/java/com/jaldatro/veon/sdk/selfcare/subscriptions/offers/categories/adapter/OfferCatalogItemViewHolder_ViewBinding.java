/*
 * Connects OfferCatalogItemViewHolder's thirteen view fields to views in a given row and releases
 * them on unbind. The constructor looks up each id in source and assigns the matching field,
 * throwing if a view is missing or, for typed lookups, of the wrong class. unbind nulls all of
 * them once and refuses a second call.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class OfferCatalogItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private OfferCatalogItemViewHolder target;

  /**
   * source is the row view searched for every id; the quoted field names only label the error
   * thrown when a lookup fails.
   */
  public OfferCatalogItemViewHolder_ViewBinding(OfferCatalogItemViewHolder target, View source) {
    this.target = target;

    target.mOfferName = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_offer_name, "field 'mOfferName'", TextView.class);
    target.mShortDescription = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_short_description, "field 'mShortDescription'", TextView.class);
    target.mAirtimeBundle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_air_time_bundle, "field 'mAirtimeBundle'", TextView.class);
    target.mAirtimeComponents = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_air_time_bundle_components, "field 'mAirtimeComponents'", TextView.class);
    target.mDataBundle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_bundle, "field 'mDataBundle'", TextView.class);
    target.mDataComponents = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_bundle_components, "field 'mDataComponents'", TextView.class);
    target.mSmsBundle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_sms_bundle, "field 'mSmsBundle'", TextView.class);
    target.mSmsComponents = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_sms_bundle_components, "field 'mSmsComponents'", TextView.class);
    target.mOfferPrice = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_offer_price, "field 'mOfferPrice'", TextView.class);
    target.mFamilyPlanText = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_family_plan, "field 'mFamilyPlanText'", TextView.class);
    // The divider is used only for its visibility, so it is looked up as a plain View with no type
    // check.
    target.mFamilyPlanDivider = Utils.findRequiredView(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_family_divider, "field 'mFamilyPlanDivider'");
    target.mDataRateBundle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_rate_bundle, "field 'mDataRateBundle'", TextView.class);
    target.mDataRateComponents = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_rate_bundle_components, "field 'mDataRateComponents'", TextView.class);
  }

  @Override
  public void unbind() {
    OfferCatalogItemViewHolder target = this.target;
    // Nulling target before the fields makes any later unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references means the holder no longer keeps these views reachable.
    target.mOfferName = null;
    target.mShortDescription = null;
    target.mAirtimeBundle = null;
    target.mAirtimeComponents = null;
    target.mDataBundle = null;
    target.mDataComponents = null;
    target.mSmsBundle = null;
    target.mSmsComponents = null;
    target.mOfferPrice = null;
    target.mFamilyPlanText = null;
    target.mFamilyPlanDivider = null;
    target.mDataRateBundle = null;
    target.mDataRateComponents = null;
  }
}
