/*
 * Wires the header holder's label field to the header_label view and clears it again on unbind;
 * ButterKnife finds this class by the holder's name.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class OfferCatalogHeaderViewHolder_ViewBinding implements Unbinder {
  private OfferCatalogHeaderViewHolder target;

  public OfferCatalogHeaderViewHolder_ViewBinding(OfferCatalogHeaderViewHolder target,
      View source) {
    this.target = target;

    target.mOfferHeader = Utils.findRequiredViewAsType(source, R.id.header_label, "field 'mOfferHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    OfferCatalogHeaderViewHolder target = this.target;
    // A second unbind throws, since target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOfferHeader = null;
  }
}
