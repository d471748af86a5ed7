/*
 * Binds the layout's four view fields by id and clears them again. The one-argument constructor
 * uses the layout itself as the root to search. Each lookup fails when the id is missing or the
 * view has another type. unbind nulls the fields and the stored target, so a second call throws.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.selection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public class PaymentOptionSelectionLayout_ViewBinding implements Unbinder {
  private PaymentOptionSelectionLayout target;

  public PaymentOptionSelectionLayout_ViewBinding(PaymentOptionSelectionLayout target) {
    this(target, target);
  }

  public PaymentOptionSelectionLayout_ViewBinding(PaymentOptionSelectionLayout target, View source) {
    this.target = target;

    // The description string names the field in the error raised when a required view is missing.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.finance_paymentmethods_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mVeonSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.finance_paymentmethods_toolbar, "field 'mVeonSimpleToolbar'", VeonSimpleToolbar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.finance_paymentmethods_list_progress_layout, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mOverlayErrorLayout = Utils.findRequiredViewAsType(source, R.id.finance_paymentmethods_overlay_error, "field 'mOverlayErrorLayout'", OverlayErrorLayout.class);
  }

  @Override
  public void unbind() {
    PaymentOptionSelectionLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mVeonSimpleToolbar = null;
    target.mLoadingLayout = null;
    target.mOverlayErrorLayout = null;
  }
}
