/*
 * Looks up the layout's three views by id in a source view and assigns them to its fields. unbind
 * sets them back to null and may be called only once.
 */
package com.jaldatro.veon.sdk.finance.verification.threedsecure;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class ThreeDSecureLayout_ViewBinding implements Unbinder {
  private ThreeDSecureLayout target;

  public ThreeDSecureLayout_ViewBinding(ThreeDSecureLayout target) {
    // The layout itself holds the views, so it serves as both the target and the source.
    this(target, target);
  }

  public ThreeDSecureLayout_ViewBinding(ThreeDSecureLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has the wrong type; the quoted field
    // name is used in that error.
    target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.finance_verification_threedsecure_toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.finance_verification_threedsecure_progress_layout, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.finance_verification_threedsecure_web, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    ThreeDSecureLayout target = this.target;
    // A second unbind throws because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVeonToolbar = null;
    target.mLoadingLayout = null;
    target.mWebView = null;
  }
}
