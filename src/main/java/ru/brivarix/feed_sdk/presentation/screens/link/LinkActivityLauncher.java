/*
 * Fallback that opens a link in the in-app LinkActivity when no Custom Tabs provider resolves,
 * passing the URI as a string along with the title and toolbar color.
 */
package ru.brivarix.feed_sdk.presentation.screens.link;

import android.content.Context;
import android.net.Uri;

public class LinkActivityLauncher implements CustomTabsHelper.CustomTabsFallback {
    @Override
    public void open(Context context, Uri uri, String color, String channelTitle) {
        context.startActivity(LinkActivity.newIntent(context, uri.toString(), channelTitle, color));
    }
}
