/*
 * Clears web state held by the platform WebView. One method empties the WebView resource cache;
 * the other deletes every cookie, using the cookie API that fits the running OS level. The two
 * methods are static and independent, so callers can use either one or both, in any order.
 */
package com.jaldatro.veon.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.jaldatro.common.logging.Logger;

public final class WebDataCleaner {

    public static void clearWebViewCache(Context context) {
        // A temporary WebView is created only to reach clearCache; that cache is per application,
        // so clearing it affects every WebView in the app.
        WebView webView = new WebView(context);
        try {
            webView.clearCache(true);
        } finally {
            // The finally block releases the temporary view even if clearing throws.
            webView.destroy();
        }
    }

    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                // On API 22 and later, removal runs asynchronously without a callback, and flush
                // then writes the cookie store to persistent storage.
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                // On older levels, CookieSyncManager must be created before CookieManager changes
                // can be synced; sync() pushes the removals to storage.
                CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
                cookieSyncMngr.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();
            }
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught and logged; any other exception reaches the
            // caller.
            Logger.exception(e, "Error while clearing cookies");
       }
    }

}
