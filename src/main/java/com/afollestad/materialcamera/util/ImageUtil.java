/*
 * Image helpers for the camera. saveToDiskAsync writes captured bytes to a file on a new thread
 * and reports back through a Handler on the calling thread. getRotatedBitmap decodes a file,
 * downsampled toward a target size, and rotates it by its EXIF orientation. It reads the rotation
 * first, so calculateInSampleSize can size-check the image in the orientation it will have after
 * rotating.
 */
package com.afollestad.materialcamera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static void saveToDiskAsync(final byte[] data, final File file, final com.afollestad.materialcamera.ICallback callback) {
        // Created on the calling thread, so the method must be called from a thread with a Looper;
        // both callbacks run on that thread.
        final Handler handler = new Handler();
        new Thread() {

            @Override
            public void run() {
                try {
                    final FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(data);
                        out.flush();
                    } finally {
                        // Closing in finally releases the stream even when the write fails; that
                        // failure still reaches the catch below.
                        out.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Null signals success; any exception, including a failed open or
                            // close, is passed to done instead.
                            callback.done(null);
                        }
                    });
                } catch (final Exception ex) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.done(ex);
                        }
                    });
                }
            }
        }.start();
    }

    public static Bitmap getRotatedBitmap(String imagePath, int targetWidth, int targetHeight) {

        int exifRotation = getExifDegreesFromJpeg(imagePath);

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(imagePath, bmOptions);
        bmOptions.inSampleSize = calculateInSampleSize(bmOptions, targetWidth, targetHeight, exifRotation);
        bmOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
        // Null when the file is missing or cannot be decoded.
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.preRotate(exifRotation);

        // The true flag turns on filtering while the matrix rotates the pixels by the EXIF
        // degrees.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int rotation) {
        int targetHeight;
        int targetWidth;
        // For 90 or 270 degrees, width and height are swapped so the check compares the size the
        // image will have after rotating.
        if (rotation == 90 || rotation == 270) {
            targetWidth = options.outHeight;
            targetHeight = options.outWidth;
        } else {
            targetWidth = options.outWidth;
            targetHeight = options.outHeight;
        }
        int inSampleSize = 1;

        // Images already within both limits keep sample size 1. Example: a 4000x3000 file rotated
        // 90 is 3000 wide by 4000 high; for a 1080x1920 request the ratios round to 2 for height
        // and 3 for width, so 2 is used.
        if (targetHeight > reqHeight || targetWidth > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) targetHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) targetWidth / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    private static int getExifDegreesFromJpeg(String path) {
        try {
            ExifInterface exifReader = new ExifInterface(path);
            int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; flipped, transposed, undefined or
            // normal orientations give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    return 0;
            }
        } catch (IOException ex) {
            Log.e("exif", "Error when trying to get exif data from : " + path, ex);
            return 0;
        }
    }

}
