/*
 * Binds the layout's toolbar, loader overlay and WebView fields by resource id and clears them on
 * unbind. Each lookup uses findRequiredViewAsType, which fails with the quoted field name if the
 * view is missing or has another type.
 */
package com.jaldatro.veon.sdk.finance.verification.threedsecure;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class ThreeDSecureAfterPaymentLayout_ViewBinding implements Unbinder {
  private ThreeDSecureAfterPaymentLayout target;

  public ThreeDSecureAfterPaymentLayout_ViewBinding(ThreeDSecureAfterPaymentLayout target) {
    // The single-argument form searches the target view itself for the bound children.
    this(target, target);
  }

  public ThreeDSecureAfterPaymentLayout_ViewBinding(ThreeDSecureAfterPaymentLayout target, View source) {
    this.target = target;

    target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.finance_verification_threedsecure_toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.finance_verification_threedsecure_progress_layout, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.finance_verification_threedsecure_web, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    ThreeDSecureAfterPaymentLayout target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVeonToolbar = null;
    target.mLoadingLayout = null;
    target.mWebView = null;
  }
}
