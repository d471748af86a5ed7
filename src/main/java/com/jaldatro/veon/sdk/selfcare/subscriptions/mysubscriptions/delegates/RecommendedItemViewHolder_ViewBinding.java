/*
 * Assigns the title, short description, bundles container and price views of a
 * RecommendedItemViewHolder by id. Each lookup checks the widget type, so a layout with the wrong
 * type fails at construction. unbind clears the target and nulls the four fields, and it throws if
 * the bindings were already cleared. There is no click wiring here, because taps are handled in
 * the holder's bind.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class RecommendedItemViewHolder_ViewBinding implements Unbinder {
  private RecommendedItemViewHolder target;

  public RecommendedItemViewHolder_ViewBinding(RecommendedItemViewHolder target, View source) {
    this.target = target;

    // Each description string names its field, so a missing or mistyped view is reported against
    // that field.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_recommended_offer_item_title, "field 'mTitle'", TextView.class);
    target.mShortDescription = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_recommended_offer_item_description, "field 'mShortDescription'", TextView.class);
    target.mBundles = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_recommended_offer_item_bundles, "field 'mBundles'", LinearLayout.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_recommended_offer_item_price, "field 'mPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendedItemViewHolder target = this.target;
    // Throwing here surfaces a double unbind instead of hiding it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mShortDescription = null;
    target.mBundles = null;
    target.mPrice = null;
  }
}
