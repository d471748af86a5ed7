/*
 * Keeps bitmaps in a size-bounded in-memory LRU map, and bitmaps, serialized objects and copied
 * files in a disk LRU cache, all keyed by caller strings that are hashed for disk. A single shared
 * instance is built by getInstance, whose init creates the memory cache at once and hands opening
 * the disk cache to a single-thread executor. Disk readers block on diskCacheLock while
 * diskCacheStarting is set, and the background task clears that flag and notifies them once
 * opening has succeeded or failed. Writers take the same lock but skip the disk when no cache is
 * open, and clearCache wipes both tiers and reopens with the last parameters.
 */
package com.solrevik.button.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.solrevik.button.logger.ButtonLogger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LruCacheImpl implements Cache {

    public static final int ONE_MB = 1000*1024;
    /**
     * Passed to Bitmap.compress, which takes a quality from 0 to 100.
     */
    private static final int COMPRESS_QUALITY = 70;

    private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    private static final String LRU_DISK_CACHE_SUBDIR = "lru_cache";
    /**
     * Passed to DiskLruCache.open as the app version; the library discards existing entries when
     * this differs from the version recorded in its journal.
     */
    private static final int APP_VERSION = 1;

    private static final LruCacheImpl INSTANCE = new LruCacheImpl();
    /**
     * Each disk entry holds one value stream, written and read at DISK_CACHE_INDEX 0.
     */
    private static final int VALUE_COUNT = 1;
    private static final int DISK_CACHE_INDEX = 0;

    /**
     * Heap limit in kilobytes, so memory cache sizes here are in KB: with a 256 MB heap this is
     * 262144, and BITMAP_MEMORY_CACHE_SIZE is one eighth of it, 32768.
     */
    private final int MAX_AVAILABLE_MEMORY = (int) (Runtime.getRuntime().maxMemory() / 1024);
    private final int BITMAP_MEMORY_CACHE_SIZE = MAX_AVAILABLE_MEMORY / 8;
    /**
     * Default disk limit in bytes: 262144000 is 250 × 1024 × 1024, that is 250 MB.
     */
    private final int LRU_DISK_CACHE_SIZE = 262144000;

    /**
     * Stays 0 until the first background initialization ends, then becomes 1 or 2 as set in
     * executeInitializer.
     */
    private int state;

    private LruCache<String, Bitmap> memoryCache;

    private DiskLruCache diskLruCache;
    private final Object diskCacheLock = new Object();
    /**
     * Starts true so disk reads issued before the initializer has run block instead of finding a
     * null cache; clearCache sets it back to true.
     */
    private boolean diskCacheStarting = true;

    /**
     * Set true once a background initialization has finished, whatever its outcome; getInstance
     * resets it to false when init throws.
     */
    private boolean inited;

    /**
     * One worker thread, so initializations queued by init and clearCache run one after another in
     * submission order.
     */
    private ExecutorService initializerExecutor = Executors.newSingleThreadExecutor();

    private File diskCacheDir;
    /**
     * Kept so clearCache can rebuild with the same sizes and subdirectory.
     */
    private CacheParams lastParams;

    /**
     * Initializes the singleton with default parameters on the first call, detected by a null
     * memory cache, and returns null when init throws, for example on a null context. Later calls
     * return the instance without re-initializing, even if the disk cache failed to open.
     */
    public static synchronized LruCacheImpl getInstance(Context appContext){
        LruCacheImpl instance = null;

        if(INSTANCE.memoryCache == null){
            try {
                INSTANCE.init(appContext, null);
            } catch (Exception e) {
                ButtonLogger.exception(e);
                INSTANCE.inited = false;
                return instance;
            }
        }
        instance = INSTANCE;

        return instance;
    }


    public void init(Context context, CacheParams params) throws Exception {
        if(context == null)
            throw new Exception("Context MUST be NOT null");

        // The queued initializer task holds the context after this call returns, so the
        // application context is taken instead of the caller's.
        context = context.getApplicationContext();
        lastParams = params;

        int memoryCacheSize = BITMAP_MEMORY_CACHE_SIZE;
        int diskCacheSize = LRU_DISK_CACHE_SIZE;
        String diskCacheSubdirName = LRU_DISK_CACHE_SUBDIR;

        if(params!=null){
            // params.memoryCacheSize is converted from bytes to the KB units that sizeOf uses:
            // 4194304 becomes 4096. Non-positive values keep the defaults, and so does an empty
            // subdirectory name.
            if(params.memoryCacheSize > 0)
                memoryCacheSize = params.memoryCacheSize / 1024;
            if(params.lruDiskCacheSize > 0)
                diskCacheSize = params.lruDiskCacheSize;
            if(!TextUtils.isEmpty(params.diskCacheSubdirName))
                diskCacheSubdirName = params.diskCacheSubdirName;
        }

        // Replaces any previous memory cache, so a re-init drops the entries held by the old one.
        memoryCache = new BitmapLruCache(memoryCacheSize);

        // Returns before the disk cache is open; disk readers wait on diskCacheStarting until the
        // queued task completes.
        executeInitializer(context, diskCacheSize, diskCacheSubdirName);
    }

    public File getDiskCacheDir() {
        return diskCacheDir;
    }

    private class BitmapLruCache extends LruCache<String, Bitmap>{

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @TargetApi(12)
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Sizes are in KB to match the limit. A bitmap under 1024 bytes rounds down to 0 and
            // is counted as 1, so every entry uses some capacity.
            final int kb = Utils.getBitmapSize(bitmap) / 1024;
            return kb==0?1:kb;
        }
    }

    private void executeInitializer(final Context context, final int diskCacheSize, final String diskCacheDirName){
        initializerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The lock is held for the whole run, so when clearCache holds it while submitting
                // this task, the task starts only after clearCache leaves its block.
                synchronized (diskCacheLock) {
                    boolean diskCacheInited = initDiskCache(context, diskCacheSize, diskCacheDirName);
                    diskCacheStarting = false; // Finished initialization
                    diskCacheLock.notifyAll();

                    // 1 - disk cache ready, 2 - disk cache failed
                    if(diskCacheInited){
                        state = 1;
                    } else {
                        state = 2;
                    }

                    inited = true;
                }
            }
        });
    }

    /**
     * Opens the disk cache only if none is open or the current one is closed; an already open
     * cache counts as success. A null directory from Utils.getDiskCacheDir means failure.
     */
    private boolean initDiskCache(Context context, int diskCacheSize, String diskCacheDirName){
        boolean success = false;
        synchronized (diskCacheLock) {
            if (diskLruCache == null || diskLruCache.isClosed()) {
                diskCacheDir = Utils.getDiskCacheDir(context, diskCacheDirName, diskCacheSize);
                if (diskCacheDir != null) {
                    if (!diskCacheDir.exists()) {
                        diskCacheDir.mkdirs();
                    }
                    long usableSpace = Utils.getUsableSpace(diskCacheDir);
                    // The limit is the smaller of free space and requested size: with 100 MB free
                    // and 250 MB requested, the cache opens with 100 MB.
                    if (usableSpace > diskCacheSize)
                        usableSpace = diskCacheSize;
                    try {
                        diskLruCache = DiskLruCache.open(diskCacheDir, APP_VERSION, VALUE_COUNT, usableSpace);
                        diskCacheStarting = false; // Finished initialization
                        diskCacheLock.notifyAll();
                        success = true;
                    } catch (final IOException e) {
                        ButtonLogger.exception(e);
                    }
                }
            } else {
                success = true;
            }
            // Cleared and notified on the null-directory and IOException paths as well, so waiting
            // readers are released and then find diskLruCache null and return empty results.
            diskCacheStarting = false;
            diskCacheLock.notifyAll();
        }
        return success;
    }

    /**
     * Evicts the memory tier, deletes the disk cache contents through DiskLruCache.delete, then
     * re-runs init with lastParams.
     */
    public void clearCache(Context context) {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }

        synchronized (diskCacheLock){
            // Set before deleting so readers arriving now wait for the reopened cache instead of
            // finding it null; the queued initializer clears it.
            diskCacheStarting = true;

            if (diskLruCache != null && !diskLruCache.isClosed()) {
                try {
                    diskLruCache.delete();
                } catch (IOException e) {
                    ButtonLogger.exception(e);
                }
                diskLruCache = null;
            }

            try {
                // init only queues the reopen; that task needs diskCacheLock, which is held here,
                // so it runs after this block is left.
                init(context, lastParams);
            } catch (Exception e) {
                ButtonLogger.exception(e);
            }
        }
    }

    /**
     * Writes pending journal changes to disk; does nothing when no cache is open.
     */
    public void flush() {
        synchronized (diskCacheLock) {
            if (diskLruCache != null) {
                try {
                    diskLruCache.flush();
                } catch (IOException e) {
                    ButtonLogger.exception(e);
                }
            }
        }
    }

    public void close() {
        synchronized (diskCacheLock) {
            if (diskLruCache != null) {
                try {
                    if (!diskLruCache.isClosed()) {
                        diskLruCache.close();
                        // Nulled only after a successful close, so a later init opens a fresh
                        // cache; initDiskCache also reopens a cache that is closed but still
                        // referenced.
                        diskLruCache = null;
                    }
                } catch (IOException e) {
                    ButtonLogger.exception(e);
                }
            }
        }
    }

    /**
     * Waits for initialization, then checks for a readable entry under the hashed key. The
     * snapshot is closed in finally because an open snapshot keeps the entry's streams open.
     */
    public boolean containsKey(String data) {
        final String key = Utils.hashKeyForDisk(data);
        DiskLruCache.Snapshot snapshot = null;
        boolean containsKey = false;
        try {
            synchronized (diskCacheLock) {
                // Loops because wait can return without the flag changing; an interrupt is logged
                // and the wait resumes, so the thread stays here until the initializer clears the
                // flag.
                while (diskCacheStarting) {
                    try {
                        diskCacheLock.wait();
                    } catch (InterruptedException e) {
                        ButtonLogger.exception(e);
                    }
                }
                if (diskLruCache != null) {
                    snapshot = diskLruCache.get(key);
                }
            }
            containsKey = snapshot != null;
        } catch (IOException e) {
            ButtonLogger.exception(e);
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return containsKey;
    }

    /**
     * Copies an existing file's bytes into the entry for data. Unlike the read methods it does not
     * wait for initialization, so nothing is written if the disk cache is not open yet. A null
     * editor means the entry is already being edited, and the file is skipped.
     */
    public void saveFile(String data, File value) {
        if(data != null && value != null && value.exists()){
            synchronized (diskCacheLock) {
                if (diskLruCache != null) {
                    final String key = Utils.hashKeyForDisk(data);
                    OutputStream out = null;
                    DiskLruCache.Editor editor = null;

                    FileInputStream in = null;
                    FileChannel inputChannel = null;
                    WritableByteChannel outputChannel = null;
                    try {
                        editor = diskLruCache.edit(key);
                        if (editor != null) {
                            out = editor.newOutputStream(DISK_CACHE_INDEX);
                            outputChannel = Channels.newChannel(out);
                            in = new FileInputStream(value);
                            inputChannel = in.getChannel();
                            // transferTo copies from offset 0 through the channel size; commit
                            // then publishes the entry, while an IOException leads to abort so no
                            // partial value stays.
                            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                            editor.commit();
                        }
                    } catch (final IOException e) {
                        ButtonLogger.exception(e);
                        if (editor != null) {
                            try {
                                editor.abort();
                            } catch (IOException ignored) {
                                ButtonLogger.exception(ignored);
                            }
                        }
                    } finally {
                        // Channels are closed before their streams, each close in its own try so
                        // one failure does not leave the others open.
                        if (inputChannel != null){
                            try {
                                inputChannel.close();
                            } catch (IOException ignored) {
                                ButtonLogger.exception(ignored);
                            }
                        }

                        if (outputChannel != null){
                            try {
                                outputChannel.close();
                            } catch (IOException ignored) {
                                ButtonLogger.exception(ignored);
                            }
                        }

                        if(in != null){
                            try {
                                in.close();
                            } catch (IOException ignored) {
                                ButtonLogger.exception(ignored);
                            }
                        }

                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                ButtonLogger.exception(e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores value with Java serialization; it must be Serializable, otherwise writeObject throws
     * and the catch of all exceptions aborts the edit. Like saveFile, it does not wait for
     * initialization.
     */
    public void saveObject(String data, Object value) {
        if(data != null && value != null){
            synchronized (diskCacheLock) {
                if (diskLruCache != null) {
                    final String key = Utils.hashKeyForDisk(data);
                    ObjectOutputStream out = null;
                    DiskLruCache.Editor editor = null;

                    try {
                        editor = diskLruCache.edit(key);
                        if (editor != null) {
                            out = new ObjectOutputStream(editor.newOutputStream(DISK_CACHE_INDEX));
                            out.writeObject(value);
                            editor.commit();
                        }
                    } catch (Exception e) {
                        ButtonLogger.exception(e);
                        if (editor != null) {
                            try {
                                editor.abort();
                            } catch (IOException ignored) {
                                ButtonLogger.exception(ignored);
                            }
                        }
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                ButtonLogger.exception(e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Waits for initialization, then deserializes the entry's single value; a missing entry, an
     * I/O error or an unknown class all yield null.
     */
    public Object getObject(String data) {
        Object value = null;

        synchronized (diskCacheLock) {
            while (diskCacheStarting) {
                try {
                    diskCacheLock.wait();
                } catch (InterruptedException e) {
                    ButtonLogger.exception(e);
                }
            }
            if (diskLruCache != null) {
                final String key = Utils.hashKeyForDisk(data);

                DiskLruCache.Snapshot snapshot = null;
                ObjectInputStream objInputStream = null;
                try {
                    snapshot = diskLruCache.get(key);
                    if (snapshot != null) {
                        InputStream inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                        if (inputStream != null) {
                            objInputStream = new ObjectInputStream((FileInputStream) inputStream);
                            value = objInputStream.readObject();
                        }
                    }
                } catch (IOException e) {
                    ButtonLogger.exception(e);
                } catch (ClassNotFoundException e) {
                    ButtonLogger.exception(e);
                } finally {
                    if(objInputStream != null){
                        try {
                            objInputStream.close();
                        } catch (IOException e) {
                            ButtonLogger.exception(e);
                        }
                    }

                    if (snapshot != null) {
                        snapshot.close();
                    }
                }
            }

            return value;
        }
    }

    /**
     * Puts the bitmap into memory first, so it is cached there even when no disk cache is open,
     * then stores a JPEG copy on disk; JPEG keeps no alpha, so a transparent bitmap read back from
     * disk is opaque.
     */
    public void saveBitmap(String data, Bitmap value) {
        if(data != null && value != null){

            if(memoryCache != null){
                memoryCache.put(data, value);
            }

            synchronized (diskCacheLock) {
                if (diskLruCache != null) {
                    final String key = Utils.hashKeyForDisk(data);
                    OutputStream out = null;
                    DiskLruCache.Editor editor = null;

                    try {
                        editor = diskLruCache.edit(key);
                        if (editor != null) {
                            out = editor.newOutputStream(DISK_CACHE_INDEX);
                            value.compress(COMPRESS_FORMAT, COMPRESS_QUALITY, out);
                            editor.commit();
                        }
                    } catch (Exception e) {
                        ButtonLogger.exception(e);
                        if (editor != null) {
                            try {
                                editor.abort();
                            } catch (IOException ignored) {
                                ButtonLogger.exception(ignored);
                            }
                        }
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                ButtonLogger.exception(e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the entry's backing file itself; the name key + ".0" is the clean file DiskLruCache
     * keeps for value index 0. The snapshot only tests presence and is closed before the caller
     * receives the file.
     */
    public File getFile(String data) {

        String key = Utils.hashKeyForDisk(data);

        synchronized (diskCacheLock) {
            while (diskCacheStarting) {
                try {
                    diskCacheLock.wait();
                } catch (InterruptedException e) {
                    ButtonLogger.exception(e);
                }
            }
            if (diskLruCache != null) {
                DiskLruCache.Snapshot snapshot = null;
                try {
                    snapshot = diskLruCache.get(key);
                    if (snapshot != null) {
                        return new File(diskLruCache.getDirectory(), key + ".0");
                    }
                } catch (IOException e) {
                    ButtonLogger.exception(e);
                } finally {
                    if (snapshot != null) {
                        snapshot.close();
                    }
                }
            }

            return null;
        }
    }

    /**
     * Checks memory first; a disk hit is decoded and put back into memory so the next call is
     * served from there.
     */
    public Bitmap getBitmap(String data) {
        Bitmap bitmap = getBitmapFromMemCache(data);
        if (bitmap == null) {
            bitmap = getBitmapFromDiskCache(data);
            if (bitmap != null && memoryCache != null) {
                memoryCache.put(data, bitmap);
            }
        }
        return bitmap;
    }

    public Bitmap getBitmapFromMemCache(String data) {
        Bitmap memValue = null;
        if(memoryCache != null) {
            memValue = memoryCache.get(data);
        }
        return memValue;
    }

    /**
     * Decodes at full resolution: inSampleSize 1 means no downscaling, and inJustDecodeBounds
     * false asks for pixels rather than only dimensions.
     */
    public Bitmap getBitmapFromDiskCache(String data) {
        final String key = Utils.hashKeyForDisk(data);
        Bitmap bitmap = null;
        synchronized (diskCacheLock) {
            while (diskCacheStarting) {
                try {
                    diskCacheLock.wait();
                } catch (InterruptedException e) {
                    ButtonLogger.exception(e);
                }
            }
            if (diskLruCache != null) {
                InputStream inputStream = null;
                DiskLruCache.Snapshot snapshot = null;
                try {
                    snapshot = diskLruCache.get(key);
                    if (snapshot != null) {
                        inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                        if (inputStream != null) {
                            // Decodes straight from the descriptor of the snapshot stream; the
                            // cast relies on the snapshot returning a FileInputStream.
                            FileDescriptor fd = ((FileInputStream) inputStream).getFD();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = false;
                            options.inSampleSize = 1;
                            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
                        }
                    }
                } catch (final IOException e) {
                    ButtonLogger.exception(e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException ignored) {
                        ButtonLogger.exception(ignored);
                    }
                    if (snapshot != null) {
                        snapshot.close();
                    }
                }
            }
            return bitmap;
        }
    }

    public void delete(String key) {
    }

    public int getState() {
        return state;
    }

    /**
     * True after a background initialization has run, even when the disk cache failed to open;
     * getState tells which outcome occurred.
     */
    public boolean isInited() {
        return inited;
    }
}
