/*
 * Wires the holder's mHeader field to its TextView when constructed and clears that field on
 * unbind.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.delegates;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class HeaderItemViewHolder_ViewBinding implements Unbinder {
  private HeaderItemViewHolder target;

  public HeaderItemViewHolder_ViewBinding(HeaderItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or is not a TextView.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_bundle_header_item, "field 'mHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderItemViewHolder target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
  }
}
