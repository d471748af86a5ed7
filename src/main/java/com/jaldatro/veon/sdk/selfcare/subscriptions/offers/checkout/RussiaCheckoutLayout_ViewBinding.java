/*
 * Finds the overlay loader by id in a source view and assigns it to the layout's mLoadingLayout;
 * unbind clears that field and the stored target.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.jaldatro.veon.R;

public class RussiaCheckoutLayout_ViewBinding implements Unbinder {
  private RussiaCheckoutLayout target;

  public RussiaCheckoutLayout_ViewBinding(RussiaCheckoutLayout target, View source) {
    this.target = target;

    // Uses the required lookup, so a missing or wrongly typed view fails at bind time with the
    // field named in the message.
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_subscription_offers_russian_checkout_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
  }

  @Override
  public void unbind() {
    RussiaCheckoutLayout target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingLayout = null;
  }
}
