/*
 * Connects a BreakdownLayout to the views inside its inflated tree. The constructor looks up each
 * required view by id under the given source view, casts it where a concrete type is needed, and
 * stores it in the target's fields. It then reads one dimension from resources. unbind drops those
 * view references and the target pointer, so each binding can be undone once. The source tree must
 * already contain every listed id when the constructor runs.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.breakdown;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.dashboard.bundles.BundlesLayout;

public class BreakdownLayout_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value marks the binding as already cleared.
   */
  private BreakdownLayout target;

  public BreakdownLayout_ViewBinding(BreakdownLayout target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field in its message, when the id is missing under
    // source. The AsType variant also throws when the found view is not of the given class. So
    // removing or retyping one of these views in the layout fails at binding time instead of later
    // in use.
    target.mVeonLogoToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_toolbar, "field 'mVeonLogoToolbar'", VeonLogoToolbar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    // Views bound without a class are stored as plain View, so no type check is made for them.
    target.mDashboardError = Utils.findRequiredView(source, R.id.selfcare_dashboard_breakdown_error, "field 'mDashboardError'");
    target.mTryAgain = Utils.findRequiredView(source, R.id.selfcare_dashboard_breakdown_try_again, "field 'mTryAgain'");
    target.mDashboardContent = Utils.findRequiredView(source, R.id.selfcare_dashboard_breakdown_content, "field 'mDashboardContent'");
    target.mBalanceLabel = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_balance_label, "field 'mBalanceLabel'", TextView.class);
    target.mCollapsingContent = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_collapsing_content, "field 'mCollapsingContent'", AppBarLayout.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_balance, "field 'mBalance'", TextView.class);
    target.mBalanceDivider = Utils.findRequiredView(source, R.id.selfcare_dashboard_breakdown_balance_divider, "field 'mBalanceDivider'");
    target.mBalanceOngoingLabel = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_balance_ongoing_label, "field 'mBalanceOngoingLabel'", TextView.class);
    target.mBalanceOngoing = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_balance_ongoing, "field 'mBalanceOngoing'", TextView.class);
    target.mBreakdownEmptyLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_empty_layout, "field 'mBreakdownEmptyLayout'", FrameLayout.class);
    target.mTopUp = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_topup, "field 'mTopUp'", Button.class);
    target.mBundlesLabel = Utils.findRequiredView(source, R.id.selfcare_dashboard_breakdown_bundles_label, "field 'mBundlesLabel'");
    target.mBundlesLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_bundles, "field 'mBundlesLayout'", BundlesLayout.class);
    target.mServicesRecycler = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_service_list, "field 'mServicesRecycler'", RecyclerView.class);
    target.mCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_collapsing_layout, "field 'mCollapsingLayout'", CollapsingToolbarLayout.class);
    target.mShadowSeparator = Utils.findRequiredView(source, R.id.selfcare_dashboard_breakdown_shadow_separator, "field 'mShadowSeparator'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

    // Resources come from the source view's context, so the dimension follows that context's
    // display metrics and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to whole pixels by rounding, and returns at
    // least one pixel for any nonzero size.
    target.mMyVeonStripWidth = res.getDimensionPixelSize(R.dimen.width_3dp);
  }

  @Override
  public void unbind() {
    BreakdownLayout target = this.target;
    // A second call fails here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind is rejected even though it
    // still holds the local copy.
    this.target = null;

    // Only view references are released. mMyVeonStripWidth holds a pixel count rather than a view,
    // so it keeps its value after unbind.
    target.mVeonLogoToolbar = null;
    target.mLoadingLayout = null;
    target.mDashboardError = null;
    target.mTryAgain = null;
    target.mDashboardContent = null;
    target.mBalanceLabel = null;
    target.mCollapsingContent = null;
    target.mBalance = null;
    target.mBalanceDivider = null;
    target.mBalanceOngoingLabel = null;
    target.mBalanceOngoing = null;
    target.mBreakdownEmptyLayout = null;
    target.mTopUp = null;
    target.mBundlesLabel = null;
    target.mBundlesLayout = null;
    target.mServicesRecycler = null;
    target.mCollapsingLayout = null;
    target.mShadowSeparator = null;
    target.mSwipeRefreshLayout = null;
  }
}
