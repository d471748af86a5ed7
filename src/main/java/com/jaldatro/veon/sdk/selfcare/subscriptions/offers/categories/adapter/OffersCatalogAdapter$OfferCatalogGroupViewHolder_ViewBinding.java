/*
 * Connects the group row's title TextView to OfferCatalogGroupViewHolder.mGroupTitle when the
 * holder is built, and clears that field again on unbind. The target reference is dropped on the
 * first unbind, so the binding can be released only once.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaldatro.veon.R;

public final class OffersCatalogAdapter$OfferCatalogGroupViewHolder_ViewBinding implements Unbinder {
  private OffersCatalogAdapter.OfferCatalogGroupViewHolder target;

  public OffersCatalogAdapter$OfferCatalogGroupViewHolder_ViewBinding(
      OffersCatalogAdapter.OfferCatalogGroupViewHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the layout lacks this id or the view is not a
    // TextView, so a layout change fails when the holder is created.
    target.mGroupTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_catalog_group_item_header, "field 'mGroupTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    OffersCatalogAdapter.OfferCatalogGroupViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupTitle = null;
  }
}
