/*
 * ButterKnife binding for TopUpHistoryLayout. The constructor looks up each required child view by
 * id and casts it into the layout's fields. It then resolves the white color and grey line
 * drawable from the source view's context, and unbind later clears the view fields.
 */
package com.jaldatro.veon.sdk.finance.history;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public class TopUpHistoryLayout_ViewBinding implements Unbinder {
  private TopUpHistoryLayout target;

  public TopUpHistoryLayout_ViewBinding(TopUpHistoryLayout target) {
    // The layout itself is the root searched for the child views.
    this(target, target);
  }

  public TopUpHistoryLayout_ViewBinding(TopUpHistoryLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, so the
    // inflated layout must contain all five ids.
    target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_history_toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
    target.mTopUpHistoryRefresh = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_history_swipe, "field 'mTopUpHistoryRefresh'", SwipeRefreshLayout.class);
    target.mOverlayErrorLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_history_verification_overlay_error, "field 'mOverlayErrorLayout'", OverlayErrorLayout.class);
    target.mTopUpHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_history_list, "field 'mTopUpHistoryRecyclerView'", RecyclerView.class);
    target.mHeaderTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_history_header, "field 'mHeaderTextView'", TextView.class);

    Context context = source.getContext();
    // The color and drawable are resource values, not views, and unbind leaves them set.
    target.mWhiteColor = ContextCompat.getColor(context, R.color.veon_white);
    target.mGreyLineBackground = ContextCompat.getDrawable(context, R.drawable.grey_line);
  }

  @Override
  public void unbind() {
    TopUpHistoryLayout target = this.target;
    // Bindings can be cleared only once: target is nulled before the fields, so a second call hits
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mVeonToolbar = null;
    target.mTopUpHistoryRefresh = null;
    target.mOverlayErrorLayout = null;
    target.mTopUpHistoryRecyclerView = null;
    target.mHeaderTextView = null;
  }
}
