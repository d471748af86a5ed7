/*
 * WebView client that shows page loading on an overlay loader and hands mailto links to an email
 * app instead of the WebView. The loader is held weakly, so loading updates are ignored once it
 * has been collected.
 */
package com.jaldatro.veon.sdk.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvarel.common.Preconditions;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.context.IntentUtils;
import com.jaldatro.common.logging.Logger;

import java.lang.ref.WeakReference;

final class LoadingWebViewClient extends WebViewClient {

    private final WeakReference<VeonOverlayLoader> loaderRef;

    LoadingWebViewClient(final VeonOverlayLoader loader) {
        loaderRef = new WeakReference<>(Preconditions.checkNotBlank(loader, "progressView"));
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        boolean isHandled = false;
        // mailto links are reported as handled even when no activity is found or no app accepts
        // the intent, so the WebView never loads them itself. Any other URL returns false and
        // loads normally.
        if (url != null && url.startsWith("mailto:")) {
            final Context context = view.getContext();
            final Activity activity = ContextUtils.findActivity(context);
            if (activity != null) {
                final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                if (IntentUtils.isIntentResolvable(context, intent)) {
                    activity.startActivity(intent);
                }
            }

            isHandled = true;
        }

        return isHandled;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        Logger.debug("loading %s", url);

        // The loader starts here and stops in onPageFinished, so it stays visible for the whole
        // page load.
        updateLoading(true);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        Logger.debug("finished loading %s", url);

        updateLoading(false);
        super.onPageFinished(view, url);
    }

    /**
     * Does nothing once the weakly held loader has been collected.
     */
    private void updateLoading(final boolean isLoading) {
        final VeonOverlayLoader loader = loaderRef.get();
        if (loader != null) {
            if (isLoading) {
                loader.start();
            } else {
                loader.stop();
            }
        }
    }
}
