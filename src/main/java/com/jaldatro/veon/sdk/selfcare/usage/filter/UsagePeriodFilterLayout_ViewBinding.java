/*
 * Assigns the cancel view and the period RecyclerView of UsagePeriodFilterLayout from a source
 * view and clears them on unbind, which may run only once.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class UsagePeriodFilterLayout_ViewBinding implements Unbinder {
  private UsagePeriodFilterLayout target;

  public UsagePeriodFilterLayout_ViewBinding(UsagePeriodFilterLayout target, View source) {
    this.target = target;

    // mCancel is looked up without a type check because the field is a plain View.
    target.mCancel = Utils.findRequiredView(source, R.id.selfcare_usage_period_filter_cancel, "field 'mCancel'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_period_filter_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UsagePeriodFilterLayout target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancel = null;
    target.mRecyclerView = null;
  }
}
