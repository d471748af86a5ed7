/*
 * Fills the ConsentsLayout view fields from views found by id under source, and its two analytics
 * strings from resources; unbind clears the view fields again. Lookups use ButterKnife's
 * required-view helpers, which throw when a view is absent or of another type.
 */
package com.jaldatro.veon.sdk.onboarding.consents;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public class ConsentsLayout_ViewBinding implements Unbinder {
  private ConsentsLayout target;

  public ConsentsLayout_ViewBinding(ConsentsLayout target, View source) {
    this.target = target;

    target.mVeonSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.onboarding_consents_toolbar, "field 'mVeonSimpleToolbar'", VeonSimpleToolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.onboarding_consents_additional_agreement_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_consents_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mOverlayErrorLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_consents_overlay_error, "field 'mOverlayErrorLayout'", OverlayErrorLayout.class);
    target.mConfirmView = Utils.findRequiredView(source, R.id.onboarding_consents_confirm, "field 'mConfirmView'");

        // Strings are resolved through the source view's context.
        Resources res = source.getContext().getResources();
        target.mConsentsSelectedLegalCheckId = res.getString(R.string.click_onboarding_consents_selected_legal_check_id);
        target.mConsentsSelectedLegalCheckNamePattern = res.getString(R.string.click_onboarding_consents_selected_legal_check_name_pattern);
  }

  @Override
  public void unbind() {
    ConsentsLayout target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the two string fields keep their values.
    target.mVeonSimpleToolbar = null;
    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mOverlayErrorLayout = null;
    target.mConfirmView = null;

  }
}
