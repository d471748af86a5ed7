/*
 * Static helpers for the disk caches: choosing a cache directory on external or internal storage,
 * measuring how much space a directory may use, and hashing keys to MD5 hex. They also create,
 * fill and zip files in cache folders. getCacheFile relies on getAvailableCacheSpace, which counts
 * a directory's current contents as reusable space. I/O failures are logged and reported through
 * null, false or empty-string returns.
 */
package com.solrevik.button.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class CacheUtils {

    public static boolean isExternalStorageAvailable() {
        // True when primary storage is built in, or when removable storage is currently mounted.
        return !Environment.isExternalStorageRemovable() || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static boolean hasEnoughSpace(long size, File dir) {
        long available = getAvailableCacheSpace(dir);

        // Strictly greater, so available space equal to size counts as not enough.
        return available > size;
    }

    /**
     * Prefers uniqueName under the external cache directory when external storage is usable and
     * offers more than minSize bytes, counting what the directory already holds. Otherwise it uses
     * the internal cache directory with no space check. The directory is not created here.
     */
    public static File getCacheFile(Context context, String uniqueName, long minSize) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(uniqueName, "uniqueName");

        File cacheDir;

        if (isExternalStorageAvailable()) {
            File externalCacheDir = context.getExternalCacheDir();

            if (externalCacheDir != null) {
                cacheDir = new File(externalCacheDir, uniqueName);

                boolean hasEnoughSpace = hasEnoughSpace(minSize, cacheDir);

                if (hasEnoughSpace) {
                    return cacheDir;
                }
            }
        }

        cacheDir = new File(context.getCacheDir(), uniqueName);

        return cacheDir;
    }

    /**
     * Unlike getCacheFile there is no internal fallback: without external storage the result is
     * null.
     */
    public static String getMediaUploadDir(Context context) {
        String dirName = "media_upload_cache";

        Preconditions.checkNotBlank(context, "context");

        File internalMediaDir;
        if (isExternalStorageAvailable()) {
            File externalCacheDir = context.getExternalCacheDir();

            if (null != externalCacheDir) {
                internalMediaDir = new File(externalCacheDir, dirName);
            } else {
                internalMediaDir = null;
            }
        } else {
            internalMediaDir = null;
        }

        // mkdirs returns false for a directory that already exists, so the second check accepts
        // it. The returned path ends with a separator.
        if (null != internalMediaDir && (internalMediaDir.mkdirs() || (internalMediaDir.exists() && internalMediaDir.isDirectory()))) {
            return internalMediaDir.getAbsolutePath() + File.separator;
        }

        return null;
    }

    /**
     * Usable space is taken from the nearest existing ancestor, because a path that does not exist
     * yet reports no partition space. For example, a directory holding 40 MB on a partition with
     * 200 MB free gives 240 MB.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getAvailableCacheSpace(File dir) {
        File existing = dir;
        while (null != existing && !existing.exists()) {
            existing = existing.getParentFile();
        }

        return getDirectorySize(dir) + (null == existing ? 0 : existing.getUsableSpace());
    }

    /**
     * Recursive sum of file lengths. A path that does not exist is not a directory, and its length
     * is 0.
     */
    private static long getDirectorySize(File dir) {
        long size = 0;

        if (null == dir) {
            return size;
        }

        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    size += getDirectorySize(file);
                } else {
                    size += file.length();
                }
            }
        } else {
            size = dir.length();
        }

        return size;
    }

    public static String hashKey(String key) {
        return md5(key);
    }

    /**
     * Returns 32 lowercase hex characters for the 16 digest bytes. A null input, or a missing MD5
     * algorithm, yields an empty string. The text is encoded as UTF-8, falling back to the
     * platform charset.
     */
    public static synchronized String md5(final String s) {
        if (null == s) {
            return "";
        }

        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");

            byte[] bytes;

            try {
                bytes = s.getBytes("UTF-8");
            } catch (final UnsupportedEncodingException e) {
                bytes = s.getBytes();
            }

            if (null == digest) {
                return "";
            }

            digest.reset();
            digest.update(bytes, 0, bytes.length);

            final byte[] md5bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();

            final int n = md5bytes.length;
            for (int k = 0; k < n; ++k) {
                // Masking with 0xFF keeps the value non-negative: a byte 0x0A gives "a", which is
                // padded below to "0a" so each byte becomes exactly two characters.
                String hex = Integer.toHexString(md5bytes[k] & 0xFF);

                while (hex.length() < 2) {
                    hex = "0" + hex;
                }

                sb.append(hex);
            }

            return sb.toString();
        } catch (final NoSuchAlgorithmException e) {
            Logger.logError(e);
        }

        return "";
    }

    /**
     * Returns an existing file, or a newly created empty one, in the loadBitmap cache directory,
     * asking for 30 MB when choosing external storage. Returns null if the directory or the file
     * cannot be created.
     */
    public static File getTempFile(Context context, String imageName) {
        File result = null;

        final int DISK_CACHE_SIZE = 1024 * 1024 * 30;

        File cacheDir = CacheUtils.getCacheFile(context, "loadBitmap", DISK_CACHE_SIZE);

        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Logger.logWarning("Disk cache dir not created.");
        } else {
            File mediaFile = new File(cacheDir.getPath(), imageName);

            if (mediaFile.exists()) {
                result = mediaFile;
            } else {
                try {
                    if (mediaFile.createNewFile()) {
                        result = mediaFile;
                    } else {
                        Logger.logWarning("Media file not created: %s", imageName);
                    }
                } catch (IOException e) {
                    Logger.logError(e);
                }
            }
        }

        return result;
    }

    /**
     * Copies the input into a file in the media upload directory in 8 KB chunks; the input stream
     * is not closed here. Returns null on an I/O error.
     */
    public static File saveStreamToCache(Context context, InputStream in, String fileName) {
        File result = null;
        FileOutputStream output = null;

        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(in, "inputStream");
        Preconditions.checkNotBlank(fileName, "fileName");

        try {
            result = new File(CacheUtils.getMediaUploadDir(context), fileName);
            output = new FileOutputStream(result);

            byte[] buffer = new byte[8 * 1024];
            int read;

            while ((read = in.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            return result;
        } catch (IOException e) {
            Logger.logError(e);
        } finally {
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                    Logger.logError(e);
                }
            }
        }

        return null;
    }

    /**
     * Writes source into destination as a single zip entry named entryName. Returns true only if
     * the copy, closing the entry and closing the archive all succeed; a failure while closing
     * sets success back to false.
     */
    public static boolean zipFile(String source, String entryName, File destination) {
        boolean success = false;

        byte[] buffer = new byte[8 * 1024];
        ZipOutputStream zos = null;
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(destination);
            zos = new ZipOutputStream(fos);
            ZipEntry ze = new ZipEntry(entryName);
            zos.putNextEntry(ze);
            FileInputStream in = new FileInputStream(source);

            try {
                int len;
                while ((len = in.read(buffer)) > 0) {
                    zos.write(buffer, 0, len);
                }

                zos.flush();
            } finally {
                // Closes the source even when a write fails; the exception still reaches the outer
                // catch.
                in.close();
            }
            zos.closeEntry();

            success = true;
        } catch (FileNotFoundException e) {
            Logger.logError(e);
        } catch (IOException e) {
            Logger.logError(e);
        } finally {
            if (null != zos) {
                try {
                    zos.close();
                } catch (IOException e) {
                    success = false;
                    Logger.logError(e);
                }
            }
        }

        return success;
    }
}
