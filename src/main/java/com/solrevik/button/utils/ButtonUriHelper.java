package com.solrevik.button.utils;

import android.net.Uri;

public class ButtonUriHelper {

    public static final String SCHEME_MEDIA_ID = "buttonMediaId";

    public static Uri createUri(String bucket, String extId) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME_MEDIA_ID).authority(bucket).appendQueryParameter("id", extId);
        return builder.build();
    }
}
