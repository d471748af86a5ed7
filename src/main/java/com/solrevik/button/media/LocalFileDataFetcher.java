/*
 * Glide data fetcher that serves media from local storage. On construction it maps the Uri to a
 * path: the "id" query parameter for the buttonMediaId scheme, otherwise the whole Uri string. It
 * looks in the media upload directory first and in BitmapCache second. hasFile lets the factory
 * decide whether to use this fetcher; loadData opens the file and cleanup closes the stream.
 */
package com.solrevik.button.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.solrevik.button.cache.BitmapCache;
import com.solrevik.button.cache.CacheUtils;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.jaldatro.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LocalFileDataFetcher implements DataFetcher {
    private final File file;
    private final Uri uri;
    private final Context context;
    /**
     * The stream opened by the latest loadData, kept so that cleanup can close it.
     */
    private InputStream stream;

    LocalFileDataFetcher(Context context, Uri uri) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(uri, "uri");
        this.uri = uri;
        this.context = context;
        // The lookup happens once, here, so a file added to either cache later is not seen by this
        // instance.
        file = findFile();
    }

    boolean hasFile() {
        return file != null;
    }

    @Override
    public Object loadData(Priority priority) throws FileNotFoundException {
        stream = openStream(priority);
        return stream;
    }

    public InputStream openStream(Priority priority) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    @Override
    public void cleanup() {
        // Close errors are ignored, and the field is cleared so a second cleanup call does
        // nothing.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            stream = null;
        }
    }

    @Override
    public String getId() {
        // The full Uri string is the cache key, so two different Uris that resolve to the same
        // file count as separate entries.
        return uri.toString();
    }

    @Override
    public void cancel() { }

    private File findFile() {
        File result = null;
        String path = uri.toString();
        String bucket = null;
        // The authority is read as the bucket but is only logged; the lookup uses only the id.
        if ("buttonMediaId".equals(uri.getScheme())) {
            bucket = uri.getAuthority();
            path = uri.getQueryParameter("id");
        }
        Logger.info("START LOADING: %s, %s", bucket, path);
        // A blank path skips both lookups and leaves file null.
        if (!Strings.isBlank(path)) {
            // check if this file in upload cache, return it if so
            final File uFile = findInUploadCache(path);
            if (uFile != null) {
                Logger.debug("Found in upload cache");
                result = uFile;
            } else {
                final File cacheFile = findInCache(path);
                if (cacheFile != null) {
                    Logger.debug("Found in cache");
                    result = cacheFile;
                }
            }
        }
        return result;
    }

    private File findInUploadCache(String path) {
        String store = CacheUtils.getMediaUploadDir(context);
        if (!TextUtils.isEmpty(store)) {
            File file = new File(store, path);
            // Only regular files count; a directory with the same name is ignored.
            if (file.exists() && file.isFile()) {
                return file;
            }
        }
        return null;
    }

    private static File findInCache(String path) {
       File file = BitmapCache.getInstance(null).getFile(path);
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        return file;
    }
}
