/*
 * Static helpers that read deep-link information from an Intent.
 */
package ru.brivarix.sdk;

import android.content.Intent;
import android.net.Uri;

public class DeepLinks {
    private static final String DEEP_LINK_KEY;
    private static final String TAG = DeepLinks.class.getSimpleName();

    static {
        // Static initializers run in textual order, so TAG is already "DeepLinks" here and the key
        // becomes "DeepLinks_deep_link".
        DEEP_LINK_KEY = TAG + "_deep_link";
    }

    public static boolean hasDeepLink(Intent intent) {
        return intent.hasExtra(DEEP_LINK_KEY);
    }

    public static String getDeepLinkId(Intent intent) {
        // Reads the data URI, not the extra; for a URI ending in ?id=42 this returns "42", and it
        // returns null when the id parameter is absent.
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        return uri.getQueryParameter("id");
    }
}
