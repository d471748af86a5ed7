/*
 * Butter Knife binder that wires UsageDetailsLayout's view fields to views found by ID in a given
 * root and clears them again on unbind. The constructor does every lookup at once, so a layout
 * missing any listed ID, or holding a view of another type there, fails at binding time instead of
 * on first use. unbind is one-shot: it detaches the target and nulls each field so the layout
 * stops referencing the view tree.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportLayout;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public final class UsageDetailsLayout_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks bindings already cleared.
   */
  private UsageDetailsLayout target;

  public UsageDetailsLayout_ViewBinding(UsageDetailsLayout target, View source) {
    this.target = target;

    // The quoted field name only feeds the error message when a lookup fails.
    target.mVeonLogoToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_toolbar, "field 'mVeonLogoToolbar'", VeonLogoToolbar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_error, "field 'mError'", OverlayErrorLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDetailsTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_content_title, "field 'mDetailsTitle'", TextView.class);
    target.mDetailsFilterDays = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_content_filter_days, "field 'mDetailsFilterDays'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_content_items, "field 'mRecyclerView'", RecyclerView.class);
    // Content total-cost wrapper, bound under a different ID from the total-cost wrapper bound
    // last.
    target.mContentTotalCostWrapper = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_content_total_cost_wrapper, "field 'mContentTotalCostWrapper'", LinearLayout.class);
    target.mTotalCostValue = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_content_total_cost_value, "field 'mTotalCostValue'", TextView.class);
    target.mOtherAmountWrapper = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_content_total_other_cost_wrapper, "field 'mOtherAmountWrapper'", LinearLayout.class);
    target.mTotalCreditWrapper = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_content_total_credit_wrapper, "field 'mTotalCreditWrapper'", LinearLayout.class);
    target.mTotalCreditValue = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_content_total_credit_value, "field 'mTotalCreditValue'", TextView.class);
    target.mOtherCreditAmountWrapper = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_content_total_other_credit_wrapper, "field 'mOtherCreditAmountWrapper'", LinearLayout.class);
    target.mEmailReportLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_send_email, "field 'mEmailReportLayout'", EmailReportLayout.class);
    // Typed as ViewGroup, so any container class in the layout satisfies the cast.
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_no_data_layout, "field 'mNoDataLayout'", ViewGroup.class);
    target.mNoDataText = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_no_data_info, "field 'mNoDataText'", TextView.class);
    target.mTotalCostWrapper = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_total_cost_wrapper, "field 'mTotalCostWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UsageDetailsLayout target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binder itself stops
    // holding the layout.
    this.target = null;

    // Every field set in the constructor is nulled here; a field added there needs a matching line
    // here.
    target.mVeonLogoToolbar = null;
    target.mLoadingLayout = null;
    target.mError = null;
    target.mRefreshLayout = null;
    target.mDetailsTitle = null;
    target.mDetailsFilterDays = null;
    target.mRecyclerView = null;
    target.mContentTotalCostWrapper = null;
    target.mTotalCostValue = null;
    target.mOtherAmountWrapper = null;
    target.mTotalCreditWrapper = null;
    target.mTotalCreditValue = null;
    target.mOtherCreditAmountWrapper = null;
    target.mEmailReportLayout = null;
    target.mNoDataLayout = null;
    target.mNoDataText = null;
    target.mTotalCostWrapper = null;
  }
}
