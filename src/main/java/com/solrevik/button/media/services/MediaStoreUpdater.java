/*
 * Makes a downloaded media item's file known to the Android media store. updateMediaStore locates
 * the file through MediaDownloader, stops if it is missing or already indexed, and otherwise
 * passes its absolute path to MediaScannerConnection with this object as the completion callback,
 * which only logs. isInMediaStore decides whether it is already indexed by querying the image or
 * video external content URI for a row whose DATA column equals that path.
 */
package com.solrevik.button.media.services;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.utils.MediaDownloader;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;

import java.io.File;

public class MediaStoreUpdater implements MediaScannerConnection.OnScanCompletedListener {
    private final Context context;

    public MediaStoreUpdater(Context context) {
        Preconditions.checkNotNull(context);
        // The application context is kept so this object does not hold on to a shorter-lived
        // context such as an activity.
        this.context = context.getApplicationContext();
    }

    public void updateMediaStore(MediaItem mediaItem) {
        Preconditions.checkNotNull(mediaItem);
        final File mediaFile = MediaDownloader.getDownloadFile(mediaItem);
        if (!mediaFile.exists()) {
            Logger.warn("Attempt to create ContentProvider value for not existed file.");
            return;
        }
        // isInMediaStore throws IllegalArgumentException for an item whose getDuration() value is
        // neither 3 nor 4, and that exception reaches the caller here.
        if (isInMediaStore(mediaItem)) {
            Logger.warn("File already accessible to Media ContentResolver");
        } else {
            Logger.debug("attempt to update Media ContentResolver");
            scanFile(mediaFile);
        }
    }

    private void scanFile(File file) {
        String path = file.getAbsolutePath();
        // Passing null for the MIME types lets the scanner infer the type from the file itself.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, this);
    }

    public boolean isInMediaStore(MediaItem mediaItem) {
        boolean fileExist = false;
        final File file = MediaDownloader.getDownloadFile(mediaItem);
        if (file.exists()) {

            Cursor cursor = null;
            // Resolved before the try block, so an unsupported item makes this method throw
            // instead of returning false.
            Uri mediaUri = getMediaUri(mediaItem);
            try {
                cursor = context.getContentResolver()
                        .query(mediaUri,
                                null,
                                MediaStore.MediaColumns.DATA + "=?",
                                new String[]{file.getAbsolutePath()}, null);
                // A null cursor counts as absent; one or more matching rows counts as present.
                fileExist = cursor != null && cursor.getCount() > 0;
            } catch (Exception e) {
                // Any query failure is logged and leaves fileExist false, so updateMediaStore goes
                // on to request a scan.
                Logger.debug(e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return fileExist;
    }

    private static Uri getMediaUri(MediaItem mediaItem) {
        Uri mediaUri;
        // 3 stands for an image, 4 for a video
        switch (mediaItem.getDuration()) {
            case 3:
                mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case 4:
                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                throw new IllegalArgumentException(String.format("mimeType must be %s or %s", "image/jpeg", "video/mp4"));
        }
        return mediaUri;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Logger.debug("onScanCompleted: %s, %s", path, uri);
    }
}
