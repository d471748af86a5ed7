/*
 * Builds a buttonMediaId URI with the media type as authority and the id as a query parameter.
 */
package com.solrevik.button.utils;

import android.net.Uri;

public class MediaUris {

    public static Uri buildMediaUri(String mediaType, String id) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("buttonMediaId").authority(mediaType).appendQueryParameter("id", id);
        return builder.build();
    }
}
