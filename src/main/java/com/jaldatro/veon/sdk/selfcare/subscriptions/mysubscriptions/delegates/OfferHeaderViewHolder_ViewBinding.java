/*
 * Looks up the label and the offers container of an OfferHeaderViewHolder by id and assigns them
 * to its fields. unbind nulls them once and throws on a repeat call; no click handling is wired
 * here.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class OfferHeaderViewHolder_ViewBinding implements Unbinder {
  private OfferHeaderViewHolder target;

  public OfferHeaderViewHolder_ViewBinding(OfferHeaderViewHolder target, View source) {
    this.target = target;

    target.mHeaderLabelView = Utils.findRequiredViewAsType(source, R.id.header_label, "field 'mHeaderLabelView'", TextView.class);
    target.mOffersGroup = Utils.findRequiredViewAsType(source, R.id.offers_catalog_adapter_group_header_wrapper, "field 'mOffersGroup'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    OfferHeaderViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLabelView = null;
    target.mOffersGroup = null;
  }
}
