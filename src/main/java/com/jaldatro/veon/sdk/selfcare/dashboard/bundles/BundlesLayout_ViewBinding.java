/*
 * Binds a BundlesLayout to its view tree. The constructor finds the required RecyclerView by id
 * and reads both pixel dimensions, and unbind clears only the view reference.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.bundles;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class BundlesLayout_ViewBinding implements Unbinder {
  private BundlesLayout target;

  public BundlesLayout_ViewBinding(BundlesLayout target, View source) {
    this.target = target;

    target.mBundlesRecyclerView = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_bucket_list, "field 'mBundlesRecyclerView'", RecyclerView.class);
    Resources res = source.getContext().getResources();
    // Both fields read the same dimension resource.
    target.mParentPadding = res.getDimensionPixelSize(R.dimen.margin_3dp);
    target.mCardItemMargin = res.getDimensionPixelSize(R.dimen.margin_3dp);
  }

  @Override
  public void unbind() {
    BundlesLayout target = this.target;
    // target is nulled first, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBundlesRecyclerView = null;
  }
}
