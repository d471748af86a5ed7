/*
 * Static image helpers. scaleImage writes a shrunk, re-encoded copy of an image file. The tint
 * methods return tinted drawables. createLocationMarker draws a base bitmap, a circle-clipped
 * photo and two centred text lines onto one new bitmap. The crop and camera methods configure and
 * launch the uCrop and MaterialCamera screens; a result comes back under the caller's request
 * code. The crop launches run on Threads.workerPool, and video settings are read from shared
 * preferences.
 */
package com.solrevik.button.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.afollestad.materialcamera.MaterialCamera;
import com.solrevik.button.cache.BitmapCache;
import com.solrevik.button.prefs.PrefUtils;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    private static final String[] dataProjection = {MediaStore.Images.Media.DATA};
    private static volatile BitmapCache settings;

    /**
     * Bitmap scaling. Performs synchronized resampling by sample pixels from picture
     * @param maxSize    target dimension of the picture
     * @return ratio of image width to height, or -1 on failure
     */
    public static synchronized float scaleImage(File sourceFile, File destFile, int maxSize)
            throws FileNotFoundException {
        Logger.debug("scaleImage: %d", maxSize);

        BitmapFactory.Options startOptions = new BitmapFactory.Options();
        // The first pass reads only the header, which gives the size and MIME type without
        // allocating pixels.
        startOptions.inJustDecodeBounds = true;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(sourceFile);
            BitmapFactory.decodeStream(fis, null, startOptions);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }

        int originalWidth = startOptions.outWidth;
        int originalHeight = startOptions.outHeight;
        // A file the decoder can't read leaves these sizes non-positive, so the method returns -1
        // before it opens destFile.
        if (originalWidth <= 0 || originalHeight <= 0) {
            return -1;
        }

        // Size of the biggest side
        int maximumDimension = Math.max(originalWidth, originalHeight);

        // The larger side is compared. If maxSize exceeds it, the limit becomes the larger side and
        // no scaling happens: 800x1200 with maxSize 1300 gives sampleSize 1.
        if (maxSize > maximumDimension) {
            maxSize = maximumDimension;
        }

        // The ratio comes from the original size, not the sampled one: 3000x2000 returns 1.5.
        float aspectRatio = (float) originalWidth / (float) originalHeight;
        int sampleSize = 1;
        // Finds the smallest power-of-two sample that brings both sides within maxSize, since the
        // decoder rounds any other sample down to a power of two. For 3000x2000 with maxSize 1024,
        // 3000/2 = 1500 is too big and 3000/4 = 750 fits, so the sample is 4, giving 750x500.
        while (originalWidth / sampleSize > maxSize
                || originalHeight / sampleSize > maxSize) {
            sampleSize *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap result;
        FileOutputStream fos = null;
        try {
            // The second pass decodes the full file, shrunk by sampleSize in each dimension. If
            // the decode returns null, result.getWidth() throws, and the catch turns that into -1.
            result = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
            fos = new FileOutputStream(destFile);

            String mimeType = startOptions.outMimeType;
            Logger.debug("scaleImage: %s, %d, %dx%d",
                    mimeType, sampleSize, result.getWidth(), result.getHeight());
            // The output format follows the source's MIME type: PNG stays PNG, and everything
            // else, including an unknown type, is written as JPEG at quality 90.
            if (mimeType != null && mimeType.toLowerCase().contains("png")) {
                // PNG is lossless, so the encoder ignores the 0 quality.
                result.compress(Bitmap.CompressFormat.PNG, 0, fos);
            } else {
                result.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            // Closing here, inside the try, sends a close failure to the catch and so to -1.
            fos.close();
        } catch (Throwable t) {
            Logger.error("bitmap scaling error");
            return -1;
        } finally {
            GeneralUtils.closeQuietly(fos);
        }

        return aspectRatio;
    }

    public static Drawable tintDrawableRes(Context context,
            @DrawableRes int drawableRes, @ColorRes int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Returns null when the resource gives no drawable, so callers must handle null.
        if (drawable == null) {
            return null;
        }

        // wrap lets the tint apply on older platform versions. mutate stops the tint from
        // spreading to other drawables loaded from the same resource, which share state with this
        // one.
        final Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped.mutate(),
                ContextCompat.getColor(context, colorRes));

        return wrapped;
    }

    public static Drawable tintDrawable(Context context, Drawable icon, @ColorRes int colorRes) {
        // icon must be non-null. Callers should use the returned drawable, which may be a wrapper
        // around icon.
        final Drawable wrapped = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(wrapped.mutate(),
                ContextCompat.getColor(context, colorRes));

        return wrapped;
    }

    public static Drawable tintDrawableColor(Drawable icon, @ColorInt int color) {
        final Drawable wrapped = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(wrapped.mutate(), color);

        return wrapped;
    }

    /**
     * Create overlay bitmap for marker
     */
    public static Bitmap createLocationMarker(Context context, Bitmap baseDrawable, Bitmap photo, String defaultName) {
        // Returns null without context or photo. baseDrawable and defaultName are used without
        // checks, so they must be non-null.
        if (context == null || photo == null) {
            return null;
        }

        Resources resources = context.getResources();

        Bitmap result = null;

        if (settings == null) {
            settings = BitmapCache.getInstance(context);
        }

        float density = resources.getDisplayMetrics().density;

        Typeface head = FontUtils.getRegularFont(context);

        Paint paint = new Paint();
        paint.setTypeface(head);
        paint.setColor(Color.BLACK);
        paint.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size));
        paint.setAntiAlias(true);

        Rect textBounds = new Rect();
        // Both text sizes are measured first, because their widths and heights decide the size of
        // the final bitmap.
        paint.getTextBounds(defaultName, 0, defaultName.length(), textBounds);

        // ---- ADDRESS ----
        Paint paintAddress = new Paint();
        paintAddress.setTypeface(head);
        paintAddress.setColor(Color.BLACK);
        paintAddress.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_small));
        paintAddress.setAntiAlias(true);

        Rect addressBounds = new Rect();
        // The second line is always the current_location string, not text passed in by the caller.
        String addressValue = resources.getString(R.string.current_location);
        paintAddress.getTextBounds(addressValue, 0, addressValue.length(), addressBounds);

        Paint paintMarker = new Paint();
        paintMarker.setAntiAlias(true);
        paintMarker.setFilterBitmap(true);

        Rect src = new Rect();
        src.top = 0;
        src.bottom = baseDrawable.getHeight();
        src.left = 0;
        src.right = baseDrawable.getWidth();

        // aspect ratio of the base bitmap
        int sw = baseDrawable.getWidth();
        // Zero or negative sizes are clamped to 1, so the ratio below never divides by zero.
        if (sw <= 0) {
            sw = 1;
        }
        int sh = baseDrawable.getHeight();
        if (sh <= 0) {
            sh = 1;
        }
        float sRatio = (float) sh / (float) sw;

        // width of the drawn base picture in dp
        int w = 75;

        // The wider of the two text lines sets the minimum bitmap width.
        int sumWidth = Math.max(textBounds.width(), addressBounds.width());

        // so dest rect should be like that
        Rect dest = new Rect();
        dest.top = 0;
        // Example: a 100x120 base gives sRatio 1.2. At density 2 the base is drawn 150 px wide and
        // 180 px tall. With sumWidth 200, dest.left is 25, dest.right is 175, and the bitmap is
        // 200 px wide.
        int dTemp = (int) (w * sRatio * density);
        // Half the difference between the wider text line and the base's drawn width; zero
        // when the base is wider.
        dest.left = Math.max(0, (sumWidth - (int) (w * density)) / 2);
        dest.right = (int) (w * density) + dest.left;
        dest.bottom = dTemp;

        int offsetBetween = (int) (10 * density);
        // The base height plus both text heights plus two 10dp gaps. With the example above and 20
        // px lines, that is 180 + 20 + 20 + 40 = 260.
        int sumHeight = dest.bottom + textBounds.height() + addressBounds.height() + 2 * offsetBetween;

        // result bitmap holds the base picture and both texts below it
        result = Bitmap.createBitmap(Math.max(dest.right, sumWidth), sumHeight, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(result);

        // The base's bottom edge is kept as the reference for both text baselines.
        int pY = dest.bottom;
        // The whole base bitmap is scaled into dest, so a source that is larger or smaller than
        // 75dp wide is resized.
        c.drawBitmap(baseDrawable, src, dest, paintMarker);

        // draw picture
        Rect pictureDest = new Rect();
        // The photo slot is 50x50dp, 6dp from the top and 12dp right of the base's left edge, so
        // it moves with dest.left.
        pictureDest.top = (int) (6 * density);
        pictureDest.left = (int) (12 * density) + dest.left;
        pictureDest.right = pictureDest.left + (int) (50 * density);
        pictureDest.bottom = pictureDest.top + (int) (50 * density);

        // clip
        Path path = new Path();
        float cRadius = 24 * density;
        // The circle is centred 26dp from the slot's left edge and halfway down, with radius 24dp.
        // It covers 2dp to 50dp across and 1dp to 49dp down inside the slot, so the photo is cut
        // to a disc.
        path
                .addCircle(pictureDest.left + 26 * density, pictureDest.top + (pictureDest.bottom - pictureDest.top) / 2,
                        cRadius, Path.Direction.CW);

        // save and restore confine the clip to the photo, so the text drawn later is not cut to
        // the circle.
        c.save();
        c.clipPath(path);
        // A null source rect stretches the whole photo into the square slot, so the photo's own
        // aspect ratio is not kept.
        c.drawBitmap(photo, null, pictureDest, paintMarker);
        c.restore();

        int addressLeftShift = 0;
        int textLeftShift = 0;
        // Shifts the narrower line right by half the width difference so the lines centre on each
        // other, starting from x 0. Example: a 200 px name and a 120 px address give the address a
        // shift of 40.
        if (textBounds.width() > addressBounds.width()) {
            addressLeftShift = (textBounds.width() - addressBounds.width()) / 2;
        } else {
            int addressCenter = (addressBounds.width() - textBounds.width()) / 2;
            // Equal widths give 0, so neither line moves.
            if (addressCenter > 0) {
                textLeftShift = addressCenter;
            }
        }
        // drawText's y is the baseline. The name sits offsetBetween below the base, and the
        // address sits one name-height lower.
        c.drawText(defaultName, textLeftShift, pY + offsetBetween, paint);
        c.drawText(addressValue, addressLeftShift, textBounds.height() + pY + offsetBetween, paintAddress);

        return result;
    }

    // <Crop image>
    public static void startCropImage(Context context, Fragment fragment,
            Uri sourceUri, Uri destinationUri, int aspectRatio, int requestCode, boolean circleCrop) {
        // -1 means no custom crop button icon.
        startCropImage(context, fragment, sourceUri, destinationUri, aspectRatio, requestCode, circleCrop, -1);
    }

    public static void startCropImage(final Context context, final Fragment fragment,
            final Uri sourceUri, final Uri destinationUri, final int aspectRatio, final int requestCode, final boolean circleCrop, final int cropIcon) {
        Logger.debug("startCropImage: %s, %d, %b", sourceUri, aspectRatio, circleCrop);

        // Building the options and launching uCrop both happen on the worker pool, so this call
        // returns before the cropper opens.
        Threads.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                UCrop.Options options = createCropOptions(context, circleCrop,
                        cropIcon != -1 ? R.drawable.ic_send_white_24dp : 0);
                UCrop uCrop = UCrop.of(sourceUri, destinationUri)
                        .withMaxResultSize(2000, 2000)
                        .withOptions(options);

                // aspectRatio is width over a height of 1: 2 locks the frame to 2:1, and 0 or less
                // leaves the ratio free.
                if (aspectRatio > 0) {
                    uCrop = uCrop.withAspectRatio(aspectRatio, 1);
                }

                // uCrop is started through the fragment, so the fragment receives the result under
                // requestCode.
                uCrop.start(context, fragment, requestCode);
            }
        });
    }

    public static void startCropImage(final Activity activity, Uri sourceUri, Uri destinationUri, int aspectRatio, int requestCode, boolean circleCrop) {
        // -1 means no custom crop button icon, as in the fragment variant.
        startCropImage(activity, sourceUri, destinationUri, aspectRatio, requestCode, circleCrop, -1);
    }

    public static void startCropImage(final Activity activity, final Uri sourceUri, final Uri destinationUri, final int aspectRatio, final int requestCode, final boolean circleCrop, final int cropIcon) {
        Logger.debug("startCropImage: %s, %d, %b", sourceUri, aspectRatio, circleCrop);

        Threads.workerPool.execute(() -> {
            UCrop.Options options = createCropOptions(activity, circleCrop,
                    cropIcon != -1 ? R.drawable.ic_send_white_24dp : 0);
            UCrop uCrop = UCrop.of(sourceUri, destinationUri)
                    .withMaxResultSize(2000, 2000)
                    .withOptions(options);

            if (aspectRatio > 0) {
                uCrop = uCrop.withAspectRatio(aspectRatio, 1);
            }

            // uCrop is started through the activity, so the activity receives the result under
            // requestCode.
            uCrop.start(activity, requestCode);
        });
    }

    public static UCrop.Options createCropOptions(Context context, boolean circleCrop, int drawableResId) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // This only sets the dimmed circle overlay; the output is still saved as a JPEG.
        options.setCircleDimmedLayer(circleCrop);
        // Free-style mode lets the user drag the crop frame's edges, not just move the image.
        options.setFreeStyleCropEnabled(true);

        //UI for image cropping
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.veon_primary));
        options.setToolbarColor(ContextCompat.getColor(context, R.color.white));
        options.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.veon_text));
        options.setActiveWidgetColor(ContextCompat.getColor(context, R.color.veon_blue));
        options.setToolbarTitle(context.getString(R.string.crop_image_title));

        // Callers pass 0 for "no icon", so only a positive id is stored.
        if (drawableResId > 0) {
            // uCrop 2.2.0, the version served, has no setter for the crop button's drawable: the
            // option goes in under the key the later versions read.
            options.getOptionBundle().putInt("com.yalantis.ucrop.UcropToolbarCropDrawable", drawableResId);
        }

        return options;
    }
    // </Crop image>

    // <Camera>

    /**
     * Opens camera for taking photo
     *
     * @param outputDirectory directory to save taken photo
     * @param requestCode     request code for receive event in {@code onActivityResult}
     */
    public static void startCamera(Fragment fragment, String outputDirectory, int requestCode) {
        // Keeps the camera's default title.
        startCamera(fragment, outputDirectory, requestCode, false);
    }

    public static void startCamera(Fragment fragment, String outputDirectory, int requestCode, boolean changeTitle) {
        configureCamera(new MaterialCamera(fragment), outputDirectory, requestCode, changeTitle);
    }

    public static void startCamera(Activity activity, String outputDirectory, int requestCode, boolean changeTitle) {
        configureCamera(new MaterialCamera(activity), outputDirectory, requestCode, changeTitle);
    }

    private static void configureCamera(MaterialCamera camera,
            String outputDirectory, int requestCode, boolean changeTitle) {
        // stillShot switches MaterialCamera to photo capture and saves into outputDirectory.
        // forceCamera1 uses the older camera API on every device.
        camera.stillShot(true)
                .saveDir(outputDirectory)
                .allowRetry(true)
                .defaultToFrontFacing(false)
                .qualityProfile(1)
                .forceCamera1().changeTitle(changeTitle).start(requestCode);
    }
    // </Camera>


    // <Video>
    public static void startVideoCapture(Context context, Fragment fragment, String outputDirectory, int requestCode) {
        SharedPreferences preferences = PrefUtils.getPreferences(context);
        // The stored length is multiplied by 1000 below, so a stored 30 becomes 30000; -1 passes
        // through unchanged.
        int timeLimit = preferences.getInt("PREF_VIDEO_LENGTH", -1);

        // Each encoding setting comes from preferences, with defaults of 4000000 and 32000 for
        // video and audio bit rate, 24 frames per second and quality profile 4.
        new MaterialCamera(fragment)
                .allowChangeCamera(true)
                .showPortraitWarning(true)
                .saveDir(outputDirectory)
                .allowRetry(true)
                .defaultToFrontFacing(false)
                .primaryColor(ContextCompat.getColor(context, android.R.color.transparent))
                .autoSubmit(false)
                .videoEncodingBitRate(preferences.getInt("PREF_VIDEO_BITRATE", 4000000))
                .audioEncodingBitRate(preferences.getInt("PREF_AUDIO_BITRATE", 32000))
                .countdownMillis(timeLimit == -1 ? (long) timeLimit : timeLimit * 1000)
                .videoFrameRate(preferences.getInt("PREF_VIDEO_FRAMERATE", 24))
                .maxAllowedFileSize(20480000L)
                .qualityProfile(preferences.getInt("PREF_VIDEO_QUALITY", 4))
                .forceCamera1()
                .start(requestCode);
    }
    // </Video>
}
