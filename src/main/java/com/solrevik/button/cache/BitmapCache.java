/*
 * Keeps bitmaps in a two-level cache: an in-memory LRU measured in kilobytes and a DiskLruCache on
 * external or internal storage. Disk entries are keyed by the MD5 hex of the URL, and memory
 * entries by the raw URL. getInstance builds the one shared instance. initialize creates the
 * memory cache at once and opens the disk cache on a background thread; that thread clears the
 * initializing flag and wakes any waiters under the shared lock. getFile blocks until that open
 * has finished, while contains, putFile and putBitmap simply skip the disk when it is not open
 * yet.
 */
package com.solrevik.button.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.jaldatro.common.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapCache implements ServiceLimitProvider, FileCache {

    /**
     * Heap limit in kilobytes, the same unit the LRU uses for capacity because sizeOf reports
     * kilobytes.
     */
    private final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);

    /**
     * Default memory budget is one eighth of the heap: a 256 MB heap gives 262144 KB / 8 = 32768
     * KB.
     */
    private final int memoryCacheSize = maxMemoryKb / 8;

    private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * Created eagerly but empty; getInstance runs initialize on first use.
     */
    private static final BitmapCache INSTANCE = new BitmapCache();

    private LruCache<String, Bitmap> memoryCache;

    private com.jakewharton.disklrucache.DiskLruCache diskCache;

    private CacheConfig config;

    private File cacheDir;

    // 1 when the disk cache was opened, 2 when opening it failed
    private int diskStatus;

    private boolean initialized;

    /**
     * Single thread, so disk-open tasks run one after another.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Guards diskCache and initializing; getFile waits on this monitor until the background open
     * has finished.
     */
    private final Object lock = new Object();

    /**
     * Starts true so that getFile callers block until the disk-open task has run; only
     * openDiskCache and that task clear it.
     */
    private boolean initializing = true;

    /**
     * Initializes only when the background task has not marked the instance initialized and no
     * memory cache exists yet, so later calls return the same instance without reopening. If
     * initialize throws, as it does for a null context, this returns null instead.
     */
    public static synchronized BitmapCache getInstance(Context context) {
        if (!INSTANCE.initialized && null == INSTANCE.memoryCache) {
            try {
                INSTANCE.initialize(context, null);
            } catch (Exception ex) {
                Logger.logError(ex);

                INSTANCE.initialized = false;

                return null;
            }
        }

        return INSTANCE;
    }

    /**
     * config.memorySize is converted from bytes to kilobytes, so 8388608 becomes 8192 KB. The
     * default disk size is 250 * 1024 * 1024 = 262144000 bytes. The method returns before the disk
     * cache is ready.
     */
    public void initialize(final Context context, final CacheConfig config) throws Exception {
        if (null == context) {
            throw new Exception("Context MUST be NOT null");
        }

        final Context appContext = context.getApplicationContext();
        this.config = config;

        int memorySize = memoryCacheSize;
        int diskSize = 250 * 1024 * 1024;
        String uniqueName = "lru_cache";

        if (null != config) {
            if (config.memorySize > 0) {
                memorySize = config.memorySize / 1024;
            }

            if (config.diskSize > 0) {
                diskSize = config.diskSize;
            }

            if (!TextUtils.isEmpty(config.uniqueName)) {
                uniqueName = config.uniqueName;
            }
        }

        memoryCache = new BitmapLruCache(memorySize);
        initDiskCacheAsync(appContext, diskSize, uniqueName);
    }

    /**
     * Both success and failure clear initializing and notify waiters, so getFile does not stay
     * blocked once this task has run. diskStatus and initialized are set only after the waiters
     * are woken.
     */
    private void initDiskCacheAsync(final Context context, final int diskSize, final String uniqueName) {
        executor.submit(new Runnable() {

            @Override
            public void run() {
                synchronized (lock) {
                    // The lock is reentrant, so openDiskCache can synchronize on it again while it
                    // is held here.
                    boolean initialized = openDiskCache(context, diskSize, uniqueName);

                    initializing = false;

                    lock.notifyAll();

                    if (initialized) {
                        diskStatus = 1;
                    } else {
                        diskStatus = 2;
                    }

                    BitmapCache.this.initialized = true;
                }
            }
        });
    }

    /**
     * Opens a cache only if none is open; if one is already open it falls through and returns
     * false.
     */
    private boolean openDiskCache(Context context, int diskSize, String uniqueName) {
        boolean success = false;

        synchronized (lock) {
            if (diskCache == null || diskCache.isClosed()) {
                cacheDir = CacheUtils.getCacheFile(context, uniqueName, diskSize);

                if (null != cacheDir) {
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }

                    long available = CacheUtils.getAvailableCacheSpace(cacheDir);
                    // Clamps the size to the available space: 250 MB requested with 100 MB
                    // available gives 100 MB. Available space includes what the directory already
                    // holds.
                    long size = available > diskSize ? diskSize : available;
                    try {
                        // App version 1 and one value per entry, so value index 0 holds the data
                        // in putFile, putBitmap and getFile.
                        diskCache = com.jakewharton.disklrucache.DiskLruCache.open(cacheDir, 1, 1, size);

                        initializing = false;

                        lock.notifyAll();

                        return true;
                    } catch (IOException e) {
                        Logger.logError(e);
                    }
                }
            }

            initializing = false;

            lock.notifyAll();

            return success;
        }
    }

    /**
     * Does not wait for the background open: until it finishes, diskCache is null and the result
     * is false. The snapshot is closed in finally to release its streams.
     */
    public boolean contains(String key) {
        boolean result = false;

        key = CacheUtils.hashKey(key);

        if (null == diskCache) {
            return result;
        }

        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(key);
            result = null != snapshot;
        } catch (IOException ex) {
            Logger.logError(ex);
        } finally {
            if (null != snapshot) {
                snapshot.close();
            }
        }

        return result;
    }

    @Override
    public void putFile(String url, File file) {
        if (null == url || null == file || !file.exists()) {
            return;
        }

        // Skips the write, rather than waiting, if the disk cache is not open yet.
        synchronized (lock) {
            if (null == diskCache) {
                return;
            }

            url = CacheUtils.hashKey(url);

            FileChannel inFile = null;
            FileInputStream inFileStream = null;
            WritableByteChannel outFile = null;
            OutputStream outFileStream = null;

            com.jakewharton.disklrucache.DiskLruCache.Editor editor = null;
            try {
                // edit returns null while the entry is already being edited, and then nothing is
                // written.
                editor = diskCache.edit(url);

                if (editor != null) {
                    outFileStream = editor.newOutputStream(0);
                    outFile = Channels.newChannel(outFileStream);

                    inFileStream = new FileInputStream(file);
                    inFile = inFileStream.getChannel();

                    // Copies the whole source file into value 0 of the entry in one channel
                    // transfer.
                    inFile.transferTo(0, inFile.size(), outFile);

                    editor.commit();
                }
            } catch (IOException e) {
                Logger.logError(e);

                // Aborting discards the partly written entry so that a failed copy is never
                // committed.
                try {
                    if (null != editor) {
                        editor.abort();
                    }
                } catch (IOException e1) {
                    Logger.logError(e1);
                }
            } finally {
                if (null != inFile) {
                    try {
                        inFile.close();
                    } catch (IOException e) {
                        Logger.logError(e);
                    }
                }

                if (null != outFile) {
                    try {
                        outFile.close();
                    } catch (IOException e) {
                        Logger.logError(e);
                    }
                }

                if (null != inFileStream) {
                    try {
                        inFileStream.close();
                    } catch (IOException e) {
                        Logger.logError(e);
                    }
                }

                if (null != outFileStream) {
                    try {
                        outFileStream.close();
                    } catch (IOException e) {
                        Logger.logError(e);
                    }
                }
            }
        }
    }

    public void putBitmap(String url, Bitmap bitmap) {
        if (null == url || null == bitmap) {
            return;
        }

        if (memoryCache != null) {
            // The memory cache uses the raw URL as its key, matching getBitmap; only the disk key
            // is hashed.
            memoryCache.put(url, bitmap);
        }

        synchronized (lock) {
            if (null == diskCache) {
                return;
            }

            url = CacheUtils.hashKey(url);

            com.jakewharton.disklrucache.DiskLruCache.Editor editor = null;
            OutputStream out = null;
            try {
                editor = diskCache.edit(url);
                if (editor == null) {
                    return;
                }

                out = editor.newOutputStream(0);
                // Stored as JPEG at quality 70, so any transparency is lost in the disk copy.
                bitmap.compress(COMPRESS_FORMAT, 70, out);

                editor.commit();
            } catch (Exception e) {
                Logger.logError(e);

                try {
                    if (null != editor) {
                        editor.abort();
                    }
                } catch (IOException e1) {
                    Logger.logError(e1);
                }
            } finally {
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Logger.logError(e);
                    }
                }
            }
        }
    }

    @Override
    public File getFile(String url) {
        File result = null;

        url = CacheUtils.hashKey(url);

        synchronized (lock) {
            // The loop rechecks the flag after each wakeup. If initialize was never called,
            // initializing stays true and this waits indefinitely. An interrupt is logged and
            // waiting continues.
            while (initializing) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.logError(e);
                }
            }

            if (null == diskCache) {
                return result;
            }

            com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = null;
            try {
                snapshot = diskCache.get(url);
                // The returned File is built from the cache directory and the key, so it still
                // names the entry after the snapshot is closed.
                if (null != snapshot) {
                    // the entry's value 0 is stored as <key>.0 in the cache directory
                    result = new File(diskCache.getDirectory(), url + ".0");

                    return result;
                }
            } catch (IOException e) {
                Logger.logError(e);
            } finally {
                if (null != snapshot) {
                    snapshot.close();
                }
            }
        }

        return result;
    }

    /**
     * Reads memory only, keyed by the raw URL; disk entries are not decoded here.
     */
    public Bitmap getBitmap(String key) {
        return null != memoryCache ? memoryCache.get(key) : null;
    }

    /**
     * LRU whose capacity and entry sizes are both counted in kilobytes.
     */
    private class BitmapLruCache extends LruCache<String, Bitmap> {

        BitmapLruCache(int memorySize) {
            super(memorySize);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmapSizeKb(key, bitmap);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        protected int bitmapSizeKb(String key, Bitmap bitmap) {
            // The allocation count is in bytes: a 100x100 ARGB_8888 bitmap is 40000 bytes, which
            // gives 39 KB.
            int result = android.support.v4.graphics.BitmapCompat.getAllocationByteCount(bitmap) / 1024;

            // Bitmaps under 1 KB would round to 0; counting them as 1 makes every entry count
            // against the capacity.
            return result == 0 ? 1 : result;
        }
    }
}
