/*
 * A singleton disk cache that stores copied files, serialized objects and JPEG-compressed bitmaps
 * as files named by hashed keys in a subdirectory of the external cache directory. init only
 * queues directory setup on a single-thread executor, and most accessors then block in
 * waitForInitFinished until that task clears diskCacheStarting and calls notifyAll on
 * diskCacheLock. state records the setup outcome, and maxSize is a running byte budget that saves
 * decrease and delete increases.
 */
package com.solrevik.button.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.solrevik.button.logger.ButtonLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MediaPersistCacheImpl implements Cache {

  public static final int BUFFER_SIZE = 8 * 1024;

  private static final int COMPRESS_QUALITY = 70;

  private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

  private static final MediaPersistCacheImpl INSTANCE = new MediaPersistCacheImpl();

  public static final int MAX_INITIALIZATION_TIME = 5000;

  private CacheParams lastParams;

  private File cacheFile;

  private File diskCacheDir;

  /**
   * Remaining byte budget: set to the smaller of 30 MiB and the usable space, lowered by each
   * saved file's length and raised again on delete.
   */
  private int maxSize;

  private final int DISK_CACHE_SIZE = 30 * 1024 * 1024;

  private final Object diskCacheLock = new Object();

  private static final String PERSIST_MEDIA_UPLOAD_DISK_CACHE_SUBDIR = "media_upload_cache";

  /**
   * Stays true until the initializer task ends; waitForInitFinished blocks callers while it is
   * true.
   */
  private boolean diskCacheStarting = true;

  private boolean inited;

  private ExecutorService initializerExecutor = Executors.newSingleThreadExecutor();

  /**
   * 0 while setup is pending or no external cache directory was found, 1 once the subdirectory is
   * set up, 3 when removable external storage is not mounted.
   */
  private int state = 0;

  /**
   * Initialization is queued rather than run here, and inited turns true only when the queued task
   * ends, so every call made before then queues another task. Null is returned only when init
   * throws, which happens for a null context.
   */
  public static MediaPersistCacheImpl getInstance(Context context) {
    if (!INSTANCE.inited) {
      try {
        INSTANCE.init(context, null);
      } catch (Exception e) {
        ButtonLogger.exception(e);
        INSTANCE.inited = false;

        return null;
      }
    }
    return INSTANCE;
  }

  /**
   * Polls in 100 ms waits and gives up after 5000 ms. It returns true as soon as state leaves 0,
   * including state 3. If the external cache directory is null, state stays 0 and the caller gets
   * false after about five seconds.
   */
  public boolean waitReady() {
    long start = System.currentTimeMillis();
    if (state == 0) {
      while (state == 0) {
        if (System.currentTimeMillis() - start > MAX_INITIALIZATION_TIME) {
          return false;
        }
        synchronized (diskCacheLock) {
          try {
            diskCacheLock.wait(100);
          } catch (InterruptedException e) {
            ButtonLogger.exception(e);
          }
        }
      }
    }
    return true;
  }

  @Override
  public void init(Context context, CacheParams params) throws Exception {
    if (context == null) {
      throw new Exception("Context MUST be NOT null");
    }
    lastParams = params;
    // The size is always 30 MiB (31,457,280 bytes); params can only change the subdirectory name.
    int cacheSize = DISK_CACHE_SIZE;
    String diskCacheDirName = PERSIST_MEDIA_UPLOAD_DISK_CACHE_SUBDIR;
    if (params != null && !TextUtils.isEmpty(params.diskCacheSubdirName)) {
      diskCacheDirName = params.diskCacheSubdirName;
    }

    executeInitializer(context, cacheSize, diskCacheDirName);
  }

  @Override
  public int getState() {
    return state;
  }

  private void executeInitializer(final Context context, final int cacheSize,
      final String diskCacheDirName) {
    // The single-thread executor runs queued setups one at a time, in the order they were
    // submitted.
    initializerExecutor.submit(new Runnable() {
      @Override
      public void run() {
        synchronized (diskCacheLock) {
          initDiskCache(context, cacheSize, diskCacheDirName);
          diskCacheStarting = false; // Finished initialization
          diskCacheLock.notifyAll(); // Wake any waiting threads
          // inited is set inside the lock after waiters are notified, so isInited turns true only
          // after setup has fully run.
          inited = true;
        }
      }
    });
  }

  private void initDiskCache(Context context, int cacheSize, String diskCacheDirName) {
    synchronized (diskCacheLock) {
      // Once cacheFile exists, later setups skip this block, so a different subdirectory name
      // passed to a later init has no effect.
      if (cacheFile == null || !cacheFile.exists()) {
        diskCacheDir = Utils.getExternalCacheDir(context);
        if (diskCacheDir != null) {
          // State 3 requires both an unmounted state and removable storage; unmounted
          // non-removable storage still takes the setup branch.
          if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
              && Utils.isExternalStorageRemovable()) {
            state = 3;
          } else {
            String cachePath = Utils.getExternalCacheDir(context).getPath();
            // This local shadows the field: the field keeps the base external cache directory
            // returned by getDiskCacheDir, while cacheFile gets the subdirectory.
            File diskCacheDir = new File(cachePath + File.separator + diskCacheDirName);
            long usableSpace = Utils.getUsableSpace(diskCacheDir);
            // Caps the budget at free space; with 10,000,000 bytes usable, maxSize becomes
            // 10,000,000 instead of 31,457,280.
            if (usableSpace < cacheSize) {
              cacheSize = (int) usableSpace;
            }
            cacheFile = diskCacheDir;

            cacheFile.mkdirs();
            maxSize = cacheSize;
            state = 1;
          }
        }
      }
      // Runs even when no directory was found, so blocked callers are always released.
      diskCacheStarting = false;
      diskCacheLock.notifyAll();
    }
  }

  public File getCacheDirectory() {
    waitForInitFinished();
    return cacheFile;
  }

  /**
   * Checking the flag before locking skips the lock once setup is done. The loop rechecks after
   * every wakeup, and an interrupt is only logged before waiting resumes.
   */
  private void waitForInitFinished() {
    if (diskCacheStarting) {
      synchronized (diskCacheLock) {
        while (diskCacheStarting) {
          try {
            diskCacheLock.wait();
          } catch (InterruptedException e) {
            ButtonLogger.exception(e);
          }
        }
      }
    }
  }

  public String getCacheDirectoryPath() {
    waitForInitFinished();
    return cacheFile == null ? null : cacheFile.getAbsolutePath();
  }

  @Override
  public boolean isInited() {
    return inited;
  }

  @Override
  public void close() {

  }

  @Override
  public boolean containsKey(String key) {
    waitForInitFinished();
    // Every keyed method hashes the same way, so containsKey, getFile, getBitmap and delete find
    // what the save methods wrote.
    key = Utils.hashKeyForDisk(key);
    if (cacheFile != null) {
      if (cacheFile.exists() && cacheFile.isDirectory()) {
        File keyData = new File(cacheFile.getAbsolutePath() + File.separator + key);
        if (keyData.exists()) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void saveFile(String key, File file) {
    waitForInitFinished();
    key = Utils.hashKeyForDisk(key);
    if (cacheFile != null) {
      if (cacheFile.exists() && cacheFile.isDirectory() && file != null && file.exists() && file
          .isFile()) {
        File keyData = new File(cacheFile.getAbsolutePath() + File.separator + key);
        keyData.getParentFile().mkdirs();
        try {
          // An IOException here aborts the save before anything is copied or counted against
          // maxSize.
          keyData.createNewFile();
        } catch (IOException e) {
          ButtonLogger.exception(e);
          return;
        }
        Utils.fileCopy(file, keyData);
        maxSize -= keyData.length();
      }
    }
  }

  @Override
  public void saveObject(String key, Object object) {
    waitForInitFinished();
    key = Utils.hashKeyForDisk(key);
    if (cacheFile != null) {
      if (cacheFile.exists() && cacheFile.isDirectory() && object != null) {
        File keyData = new File(cacheFile.getAbsolutePath() + File.separator + key);
        keyData.getParentFile().mkdirs();
        try {
          keyData.createNewFile();
        } catch (IOException e) {
          ButtonLogger.exception(e);
          return;
        }
        // Budget is charged with the file's length after writing, whatever Utils.saveObject
        // produced.
        Utils.saveObject(object, keyData);
        maxSize -= keyData.length();
      }
    }
  }

  @Override
  public Object getObject(String key) {
    waitForInitFinished();
    if (cacheFile != null) {
      if (cacheFile.exists() && cacheFile.isDirectory() && !TextUtils.isEmpty(key)) {
        // Unlike the other getters, this passes the unhashed key to Utils.getObject; cacheFile is
        // only checked for existence.
        return Utils.getObject(key);
      }
    }
    return null;
  }

  @Override
  public void saveBitmap(String key, Bitmap bitmap) {
    waitForInitFinished();
    key = Utils.hashKeyForDisk(key);
    if (cacheFile != null) {
      if (cacheFile.exists() && cacheFile.isDirectory() && bitmap != null) {
        File keyData = new File(cacheFile.getAbsolutePath() + File.separator + key);
        keyData.getParentFile().mkdirs();
        try {
          // A false return means the file already existed; the FileOutputStream below truncates
          // it, so the old content is replaced.
          if (!keyData.createNewFile()) {
            ButtonLogger.debug("File not created:" + keyData.getName());
          }
          FileOutputStream strem = new FileOutputStream(keyData);
          try {
            // JPEG at quality 70 is lossy and drops any alpha channel, so getBitmap returns a
            // re-encoded copy.
            bitmap.compress(COMPRESS_FORMAT, COMPRESS_QUALITY, strem);
          } finally {
            strem.close();
          }
          maxSize -= keyData.length();
        } catch (IOException e) {
          ButtonLogger.exception(e);
        }
      }
    }
  }

  /**
   * Both lookups always return null; getBitmap is the only method here that reads bitmaps back.
   */
  @Override
  public Bitmap getBitmapFromMemCache(String key) {
    return null;
  }

  @Override
  public Bitmap getBitmapFromDiskCache(String key) {
    return null;
  }

  @Override
  public File getFile(String key) {
    waitForInitFinished();
    String hashedKey = Utils.hashKeyForDisk(key);
    if (cacheFile != null) {
      // The empty check uses the raw key, so an empty key returns null even though it was hashed
      // above.
      if (cacheFile.exists() && cacheFile.isDirectory() && !TextUtils.isEmpty(key)) {
        File keyData = new File(cacheFile.getAbsolutePath() + File.separator + hashedKey);
        if (keyData.exists() && keyData.isFile()) {
          return keyData;
        }
      }
    }
    return null;
  }

  @Override
  public Bitmap getBitmap(String key) {
    waitForInitFinished();
    if (cacheFile != null) {
      if (cacheFile.exists() && cacheFile.isDirectory() && !TextUtils.isEmpty(key)) {
        key = Utils.hashKeyForDisk(key);
        File keyData = new File(cacheFile.getAbsolutePath() + File.separator + key);
        if (keyData.exists() && keyData.isFile()) {
          return BitmapFactory.decodeFile(keyData.getAbsolutePath());
        }
      }
    }
    return null;
  }

  @Override
  public void delete(String key) {
    waitForInitFinished();
    String hashedKey = Utils.hashKeyForDisk(key);
    if (cacheFile != null) {
      if (cacheFile.exists() && cacheFile.isDirectory() && !TextUtils.isEmpty(key)) {
        File keyData = new File(cacheFile.getAbsolutePath() + File.separator + hashedKey);
        if (keyData.exists() && keyData.isFile()) {
          // The length is credited before deletion, so maxSize rises even when delete fails.
          maxSize += keyData.length();
          if (!keyData.delete()) {
            ButtonLogger.debug("File not deleted:" + keyData.getName());
          }
        }
      }
    }
  }

  @Override
  public void clearCache(Context context) {

  }

  @Override
  public void flush() {

  }

  @Override
  public File getDiskCacheDir() {
    return diskCacheDir;
  }

  /**
   * Writes under the raw fileName, not a hashed key, and leaves maxSize unchanged. Returns null
   * after an IOException; inputStream is left open for the caller to close.
   */
  public File saveInputStream(InputStream inputStream, String fileName) {
    File file = new File(getCacheDirectoryPath() + File.separator + fileName);
    FileOutputStream fileOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(file);
      byte[] buffer = new byte[MediaPersistCacheImpl.BUFFER_SIZE];
      int count;
      while ((count = inputStream.read(buffer)) != -1) {
        fileOutputStream.write(buffer, 0, count);
      }
    } catch (IOException e) {
      ButtonLogger.exception(e);
      file = null;
    } finally {
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException e) {
          ButtonLogger.exception(e);
        }
      }
    }
    return file;
  }

  /**
   * Writes a zip holding one entry named outputName with the bytes of filePath; true only when
   * every step completes without an IOException.
   */
  public boolean saveZippedFile(String filePath, String outputName, File outputFile) {
    boolean result = false;

    byte[] buffer = new byte[1024];

    ZipOutputStream zos = null;

    try {
      zos = new ZipOutputStream(new FileOutputStream(outputFile));

      //Configure the zip entry, the properties of the file
      ZipEntry zipEntry = new ZipEntry(outputName);
      zos.putNextEntry(zipEntry);
      //read the file and write to ZipOutputStream

      FileInputStream in = new FileInputStream(filePath);
      try {
        int len;
        // Copies in 1 KiB chunks until read returns -1 at end of file.
        while ((len = in.read(buffer)) > 0) {
          zos.write(buffer, 0, len);
        }

        zos.flush();
      } finally {
        in.close();
      }

      //Close the zip entry to write to zip file
      zos.closeEntry();
      result = true;
    } catch (FileNotFoundException e) {
      ButtonLogger.exception(e);
    } catch (IOException e) {
      ButtonLogger.exception(e);
    } finally {
      if (zos != null) {
        try {
          zos.close();
        } catch (IOException e) {
          ButtonLogger.exception(e);
        }
      }
    }
    return result;
  }
}
