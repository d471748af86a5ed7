package ru.brivarix.feed_sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.net.URISyntaxException;
import java.util.List;

/**
 * Decides where a link of an offer may go: whether some app can open it, and whether it opens a
 * screen of this app itself.
 */
public final class UrlHandler {

    private UrlHandler() {
    }

    public static boolean canHandle(Context context, String url) {
        Intent intent = parse(url);
        return intent != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** True when every activity that takes the link belongs to this app's own package. */
    public static boolean isInternalUrl(Context context, String url) {
        Intent intent = parse(url);
        if (intent == null) {
            return false;
        }
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (activities.isEmpty()) {
            return false;
        }
        for (ResolveInfo info : activities) {
            if (info.activityInfo == null || !context.getPackageName().equals(info.activityInfo.packageName)) {
                return false;
            }
        }
        return true;
    }

    private static Intent parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            Intent intent = Intent.parseUri(url, 0);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            return intent;
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
