/*
 * Connects OfferCatalogViewHolder's nine view fields to views found in a row and clears them on
 * unbind. Each lookup throws if its id is absent or the view is not a TextView, so a layout
 * missing any of these ids cannot be bound.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class OfferCatalogViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null and checks it to reject a second call.
   */
  private OfferCatalogViewHolder target;

  /**
   * The quoted field names are used only in the message of the error thrown by a failed lookup.
   */
  public OfferCatalogViewHolder_ViewBinding(OfferCatalogViewHolder target, View source) {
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
  }

  @Override
  public void unbind() {
    OfferCatalogViewHolder target = this.target;
    // Throws when unbind has already run, since target was nulled then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the holder no longer keeps these views reachable after unbind.
    target.mOfferName = null;
    target.mShortDescription = null;
    target.mAirtimeBundle = null;
    target.mAirtimeComponents = null;
    target.mDataBundle = null;
    target.mDataComponents = null;
    target.mSmsBundle = null;
    target.mSmsComponents = null;
    target.mOfferPrice = null;
  }
}
