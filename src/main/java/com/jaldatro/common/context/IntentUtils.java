package com.jaldatro.common.context;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intent helpers. canHandle, canResolve and isIntentResolvable are callers' names for isResolvable,
 * createIntent for fromUrl.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** A VIEW intent for the URL. */
    public static Intent fromUrl(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Intent createIntent(String url) {
        return fromUrl(url);
    }

    /** Whether some installed activity can take the intent, so that starting it will not throw. */
    public static boolean isResolvable(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean canHandle(Context context, Intent intent) {
        return isResolvable(context, intent);
    }

    public static boolean canResolve(Context context, Intent intent) {
        return isResolvable(context, intent);
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        return isResolvable(context, intent);
    }
}
