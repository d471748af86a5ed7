/*
 * Binds the toolbar, web view and overlay loader of an OfferWebFragment by id, and fails at bind
 * time if the layout lacks any of them or one has another type. unbind clears those three fields
 * and may run only once.
 */
package com.solrevik.button.stories.offers;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class OfferWebFragment_ViewBinding implements Unbinder {
    private OfferWebFragment target;

    public OfferWebFragment_ViewBinding(OfferWebFragment target, View source) {
        this.target = target;

        target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mVeonOverlayLoader = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mVeonOverlayLoader'", VeonOverlayLoader.class);
    }

    @Override
    public void unbind() {
        OfferWebFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first turns a second unbind into an IllegalStateException.
        this.target = null;

        target.mVeonToolbar = null;
        target.mWebView = null;
        target.mVeonOverlayLoader = null;
    }
}
