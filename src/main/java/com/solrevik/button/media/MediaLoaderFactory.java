/*
 * Glide model loader for media Uris. It uses a LocalFileDataFetcher when a cached copy exists, and
 * otherwise falls back to a SignedUrlDataFetcher that downloads through a signed URL.
 */
package com.solrevik.button.media;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

import java.io.InputStream;

public class MediaLoaderFactory implements com.bumptech.glide.load.model.stream.StreamModelLoader<Uri> {
    private final Context context;

    public MediaLoaderFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(Uri model, int width, int height) {
        final LocalFileDataFetcher localFetcher = new LocalFileDataFetcher(context, model);
        return localFetcher.hasFile() ? localFetcher : new SignedUrlDataFetcher(model);
    }
}
