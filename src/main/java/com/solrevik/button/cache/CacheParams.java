/*
 * Plain holder of the directory names and size limits passed to Cache.init.
 */
package com.solrevik.button.cache;

public class CacheParams {
    public String diskCacheSubdirName;
    public String persistDiskCacheSubdirName;
    public int lruDiskCacheSize;
    public int persistDiskCacheSize;
    public int memoryCacheSize;
}
