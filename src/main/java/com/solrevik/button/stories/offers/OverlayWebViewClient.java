/*
 * Web view client that stops an overlay loader the first time a page starts loading while the
 * loader is visible, and logs page starts and finishes.
 */
package com.solrevik.button.stories.offers;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.jaldatro.common.logging.Logger;

import java.lang.ref.WeakReference;

final class OverlayWebViewClient extends WebViewClient {
    /**
     * Held weakly so the client does not keep the loader view alive after its screen is gone.
     */
    private final WeakReference<VeonOverlayLoader> loaderRef;

    OverlayWebViewClient(final VeonOverlayLoader overlayLoader) {
        loaderRef = new WeakReference<>(overlayLoader);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Returning false lets the WebView load every URL itself instead of handing it elsewhere.
        return false;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        Logger.debug("loading %s", url);
        super.onPageStarted(view, url, favicon);
        final VeonOverlayLoader loader = loaderRef.get();
        // The reference is cleared after stopping, so later page starts never touch the loader
        // again; while the loader is not visible the reference stays, and a later start can still
        // stop it.
        if (loader != null && loader.getVisibility() == View.VISIBLE) {
            loader.stop();
            loaderRef.clear();
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        Logger.debug("finished loading %s", url);
        super.onPageFinished(view, url);
    }
}
