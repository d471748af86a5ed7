package com.solrevik.button.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.solrevik.button.logger.ButtonLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * File and size helpers of the memory/disk caches (LruCacheImpl, MediaPersistCacheImpl).
 */
final class Utils {

    private Utils() {
    }

    static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /** The cache directory of that name: on external storage when it is there and has the room, else internal. */
    static File getDiskCacheDir(Context context, String uniqueName, long minSize) {
        return CacheUtils.getCacheFile(context, uniqueName, minSize);
    }

    static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    /** A file-name-safe key: the MD5 of the text in hex. */
    static String hashKeyForDisk(String key) {
        return CacheUtils.md5(key);
    }

    static void fileCopy(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            ButtonLogger.exception(e);
        }
    }

    static void saveObject(Object object, File file) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (IOException e) {
            ButtonLogger.exception(e);
        }
    }

    static Object getObject(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            ButtonLogger.exception(e);
            return null;
        }
    }
}
