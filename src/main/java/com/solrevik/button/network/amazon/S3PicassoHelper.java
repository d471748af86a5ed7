/*
 * Builds one shared Picasso instance on the first call, loading images through a custom request
 * handler backed by an LRU cache, a persistent media cache and the S3 transfer helper. Later calls
 * return that same instance whatever context is passed.
 */
package com.solrevik.button.network.amazon;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.solrevik.button.cache.LruCacheImpl;
import com.solrevik.button.cache.MediaPersistCacheImpl;
import com.solrevik.button.network.amazon.button.S3TransferHelper;
import com.solrevik.button.utils.picasso.ButtonImageRequestHandler;
import com.solrevik.button.utils.picasso.DummyPicassoCache;

public class S3PicassoHelper {

    private static Picasso picasso;

    public static Picasso createPicasso(Context context) {
        if (picasso == null) {

            // The application context is used so that the shared instance does not keep an
            // Activity alive.
            Context ctx = context.getApplicationContext();
            S3TransferHelper s3helper = S3TransferHelper.getInstance();

             LruCacheImpl cache = LruCacheImpl.getInstance(ctx);
            MediaPersistCacheImpl staticCache =MediaPersistCacheImpl.getInstance(ctx);

            Picasso.Builder builder = new Picasso.Builder(ctx);

            builder.memoryCache(new DummyPicassoCache());
            builder.addRequestHandler(new ButtonImageRequestHandler(ctx, cache, staticCache, s3helper));

            picasso = builder.build();
        }

        return picasso;
    }
}
