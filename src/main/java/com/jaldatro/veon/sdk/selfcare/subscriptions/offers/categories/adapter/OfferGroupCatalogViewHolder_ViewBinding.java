/*
 * Connects OfferGroupCatalogViewHolder's offers container and title fields to views in a group row
 * and clears them on unbind.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class OfferGroupCatalogViewHolder_ViewBinding implements Unbinder {
  private OfferGroupCatalogViewHolder target;

  public OfferGroupCatalogViewHolder_ViewBinding(OfferGroupCatalogViewHolder target, View source) {
    this.target = target;

    // The container must be a LinearLayout and the title a TextView, or the typed lookup throws.
    target.mOffersLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_catalog_group_offers_wrapper, "field 'mOffersLayout'", LinearLayout.class);
    target.mGroupTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_catalog_group_item_header, "field 'mGroupTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    OfferGroupCatalogViewHolder target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOffersLayout = null;
    target.mGroupTitle = null;
  }
}
