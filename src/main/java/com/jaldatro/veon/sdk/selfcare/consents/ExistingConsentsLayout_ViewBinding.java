/*
 * ButterKnife binding for ExistingConsentsLayout. The constructor looks up each bound view id
 * under the source view, casts the view to its field's type and assigns it, then resolves the two
 * bound strings from the source's resources. findRequiredViewAsType throws, naming the field, if a
 * view is missing, so the inflated layout must contain every listed id. unbind clears the view
 * fields and works only once.
 */
package com.jaldatro.veon.sdk.selfcare.consents;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;
import com.jaldatro.veon.sdk.widget.lines.switcher.LinesSwitcherLayout;

public final class ExistingConsentsLayout_ViewBinding implements Unbinder {
  private ExistingConsentsLayout target;

  public ExistingConsentsLayout_ViewBinding(ExistingConsentsLayout target, View source) {
    this.target = target;

    target.mVeonSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.settings_consents_toolbar, "field 'mVeonSimpleToolbar'", VeonSimpleToolbar.class);
    target.mLinesSwitcherLayout = Utils.findRequiredViewAsType(source, R.id.settings_consents_line_switcher, "field 'mLinesSwitcherLayout'", LinesSwitcherLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.settings_consents_additional_agreement_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.settings_consents_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mOverlayErrorLayout = Utils.findRequiredViewAsType(source, R.id.settings_consents_overlay_error, "field 'mOverlayErrorLayout'", OverlayErrorLayout.class);
    target.mConfirmView = Utils.findRequiredViewAsType(source, R.id.settings_consents_confirm, "field 'mConfirmView'", Button.class);
    // The strings are resolved once, at bind time, from the configuration active then.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mConsentsSelectedLegalCheckId = res.getString(R.string.click_settings_consents_selected_legal_check_id);
    target.mConsentsSelectedLegalCheckNamePattern = res.getString(R.string.click_settings_consents_selected_legal_check_name_pattern);
  }

  @Override
  public void unbind() {
    ExistingConsentsLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a second unbind call detect that it is a repeat and
    // throw.
    this.target = null;

    target.mVeonSimpleToolbar = null;
    target.mLinesSwitcherLayout = null;
    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mOverlayErrorLayout = null;
    // Only the view fields are cleared; the two string fields stay set after unbinding.
    target.mConfirmView = null;
  }
}
