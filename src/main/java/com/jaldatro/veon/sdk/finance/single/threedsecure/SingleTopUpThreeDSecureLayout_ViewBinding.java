/*
 * Connects a SingleTopUpThreeDSecureLayout to its loading overlay, toolbar and WebView by looking
 * each one up by id in a source view and storing it in the layout's fields. It clears those fields
 * again on unbind.
 */
package com.jaldatro.veon.sdk.finance.single.threedsecure;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class SingleTopUpThreeDSecureLayout_ViewBinding implements Unbinder {
    private SingleTopUpThreeDSecureLayout target;

    public SingleTopUpThreeDSecureLayout_ViewBinding(SingleTopUpThreeDSecureLayout target) {
        // Uses the layout itself as the view tree to search, so all three ids must be inside its
        // own hierarchy.
        this(target, target);
    }

    public SingleTopUpThreeDSecureLayout_ViewBinding(SingleTopUpThreeDSecureLayout target, View source) {
        this.target = target;

        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_threedsecure_progress_layout, "field 'mLoadingLayout'", VeonOverlayLoader.class);
        target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_threedsecure_toobar, "field 'mVeonToolbar'", VeonToolbar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_threedsecure_web, "field 'mWebView'", WebView.class);

    }

    @Override
    public void unbind() {
        SingleTopUpThreeDSecureLayout target = this.target;
        // target doubles as the bound flag: a second unbind finds it null and throws instead of
        // clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLoadingLayout = null;
        target.mVeonToolbar = null;
        target.mWebView = null;

    }
}
