/*
 * Looks up the toolbar, overlay loader and WebView of a PayPalLayout by id, assigns them to its
 * fields, and clears them again on unbind. Each lookup is required, so a missing view or one of
 * the wrong type fails while the binding is being built.
 */
package com.jaldatro.veon.sdk.finance.single.paypal;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class PayPalLayout_ViewBinding implements Unbinder {
  private PayPalLayout target;

  public PayPalLayout_ViewBinding(PayPalLayout target) {
    // The layout itself serves both as the target and as the view root searched for the ids.
    this(target, target);
  }

  public PayPalLayout_ViewBinding(PayPalLayout target, View source) {
    this.target = target;

    target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.finance_verification_threedsecure_toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.finance_verification_threedsecure_progress_layout, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.finance_verification_threedsecure_web, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    PayPalLayout target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVeonToolbar = null;
    target.mLoadingLayout = null;
    target.mWebView = null;
  }
}
