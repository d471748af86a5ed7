/*
 * Fills the view fields of a summary layout from a view tree and clears them again. The
 * constructor looks up each view by id under source and casts it to the field's type; unbind nulls
 * each of those fields and forgets the target.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportLayout;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public final class UsageSummaryLayout_ViewBinding implements Unbinder {
    private UsageSummaryLayout target;

    public UsageSummaryLayout_ViewBinding(UsageSummaryLayout target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is missing, so a layout lacking any of these views fails here rather than at first use.
        target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
        target.mError = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_error, "field 'mError'", OverlayErrorLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_items, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_no_data_layout, "field 'mNoDataLayout'", ViewGroup.class);
        target.mNoDataText = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_no_data_info, "field 'mNoDataText'", TextView.class);
        target.mSummaryFilter = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_filter_item_filter, "field 'mSummaryFilter'", TextView.class);
        target.mEmailReportLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_filter_send_email, "field 'mEmailReportLayout'", EmailReportLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared before the views, so a second
        // unbind sees null and throws instead of clearing twice.
        UsageSummaryLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the layout's view fields are null, so code touching them after unbind fails
        // with NullPointerException.
        target.mVeonToolbar = null;
        target.mLoadingLayout = null;
        target.mError = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mNoDataLayout = null;
        target.mNoDataText = null;
        target.mSummaryFilter = null;
        target.mEmailReportLayout = null;
    }
}
