/*
 * Fills MySubscriptionsLayout's view fields by id from a source view and clears them again. The
 * constructor looks up each of the thirteen fields with a required lookup, casting those declared
 * with a narrower type, and stores the target so unbind can null the same fields once. These
 * assignments set the package-visible fields behind the @BindView annotations.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.info.MobileInfoLayout;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public final class MySubscriptionsLayout_ViewBinding implements Unbinder
{
    private MySubscriptionsLayout target;

    /**
     * Each lookup is required, so a missing id or a view of the wrong class makes ButterKnife
     * throw while binding rather than leave a field null.
     */
    public MySubscriptionsLayout_ViewBinding(MySubscriptionsLayout target, View source)
    {
        this.target = target;

        target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
        target.mTabPlans = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_tab_plans, "field 'mTabPlans'", TextView.class);
        target.mTabService = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_tab_service, "field 'mTabService'", TextView.class);
        target.mTabOption = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_tab_option, "field 'mTabOption'", TextView.class);
        target.mTabSimInfo = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_tab_sim_info, "field 'mTabSimInfo'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_list, "field 'mRecyclerView'", RecyclerView.class);
        // Fields typed as plain View need no cast, so these use findRequiredView.
        target.mParentLineInfo = Utils.findRequiredView(source, R.id.selfcare_subscriptions_mysubscriptions_line_info_parent, "field 'mParentLineInfo'");
        target.mLineInfoLayoutWrapper = Utils.findRequiredView(source, R.id.selfcare_subscriptions_mysubscriptions_line_info_wrapper, "field 'mLineInfoLayoutWrapper'");
        target.mMobileInfoLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_line_info, "field 'mMobileInfoLayout'", MobileInfoLayout.class);
        target.mLineTariffButton = Utils.findRequiredView(source, R.id.selfcare_subscriptions_mysubscriptions_line_tariff, "field 'mLineTariffButton'");
        target.mLineErrorLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_line_info_error, "field 'mLineErrorLayout'", OverlayErrorLayout.class);
        target.mLineLoader = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_line_info_loader, "field 'mLineLoader'", VeonOverlayLoader.class);
    }

    /**
     * Unbinding twice throws, because the first call sets target to null before any field is
     * cleared.
     */
    @Override
    public void unbind()
    {
        MySubscriptionsLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this every bound field of the layout is null, so layout code that runs later would
        // hit a NullPointerException on these views.
        target.mVeonToolbar = null;
        target.mTabPlans = null;
        target.mTabService = null;
        target.mTabOption = null;
        target.mTabSimInfo = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mParentLineInfo = null;
        target.mLineInfoLayoutWrapper = null;
        target.mMobileInfoLayout = null;
        target.mLineTariffButton = null;
        target.mLineErrorLayout = null;
        target.mLineLoader = null;
    }
}
