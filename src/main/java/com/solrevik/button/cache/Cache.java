/*
 * Contract for a cache that stores objects, files and bitmaps by string key, with separate disk
 * and memory lookups. It is configured through init with CacheParams, and getState reports one of
 * the four state constants below.
 */
package com.solrevik.button.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public interface Cache {

    /**
     * Possible values returned by getState.
     */
    int PREPARING = 0;
    int READY = 1;
    int LOW_MEMORY = 2;
    int NOT_AVAILABLE = 3;

    void init(Context context, CacheParams params) throws Exception;

    boolean isInited();

    void flush();

    void close();

    boolean containsKey(String key);

    void delete(String key);

    void clearCache(Context context);

    File getFile(String key);

    int getState();

    Object getObject(String key);

    void saveObject(String key, Object object);

    void saveFile(String key, File file);

    Bitmap getBitmap(String key);

    Bitmap getBitmapFromDiskCache(String key);

    void saveBitmap(String key, Bitmap bitmap);

    Bitmap getBitmapFromMemCache(String key);

    File getDiskCacheDir();
}
