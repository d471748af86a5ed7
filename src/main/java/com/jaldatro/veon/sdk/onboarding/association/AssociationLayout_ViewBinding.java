/*
 * Butter Knife binder for AssociationLayout. The constructor looks up the toolbar, WebView and
 * overlay loader by id in source and assigns them to the layout's fields; unbind() clears them
 * again. findRequiredViewAsType fails when a view is missing or of another type.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class AssociationLayout_ViewBinding implements Unbinder {
  private AssociationLayout target;

  public AssociationLayout_ViewBinding(AssociationLayout target, View source) {
    this.target = target;

    target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.onboarding_association_opco_toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
    target.mOpcoWebView = Utils.findRequiredViewAsType(source, R.id.onboarding_association_opco_web, "field 'mOpcoWebView'", WebView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_association_progress_wrapper, "field 'mLoadingLayout'", VeonOverlayLoader.class);
  }

  @Override
  public void unbind() {
    AssociationLayout target = this.target;
    // A second unbind() throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVeonToolbar = null;
    target.mOpcoWebView = null;
    target.mLoadingLayout = null;
  }
}
