/*
 * Connects a PaymentOptionManagementLayout's four view fields to child views found by id, and
 * clears them again on unbind. The constructor must run once the layout's children exist, because
 * every lookup is required. Unbind works only once: the target is cleared, so a second call
 * throws.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public class PaymentOptionManagementLayout_ViewBinding implements Unbinder {
  private PaymentOptionManagementLayout target;

  public PaymentOptionManagementLayout_ViewBinding(PaymentOptionManagementLayout target) {
    // The layout is itself the View whose subtree is searched, so both arguments are the same
    // object.
    this(target, target);
  }

  public PaymentOptionManagementLayout_ViewBinding(PaymentOptionManagementLayout target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is absent or the view
    // has another type, so the layout resource must contain all four ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mVeonSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_toolbar, "field 'mVeonSimpleToolbar'", VeonSimpleToolbar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_progress_layout, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mOverlayErrorLayout = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_overlay_error, "field 'mOverlayErrorLayout'", OverlayErrorLayout.class);
  }

  @Override
  public void unbind() {
    PaymentOptionManagementLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mVeonSimpleToolbar = null;
    target.mLoadingLayout = null;
    target.mOverlayErrorLayout = null;
  }
}
