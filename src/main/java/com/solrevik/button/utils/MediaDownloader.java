/*
 * Downloads media items from a storage bucket into a cache directory, one transfer per media id,
 * and on completion stores the file in the bitmap cache and, when asked, copies it to the public
 * Downloads folder and updates the media store. download filters by the state of any known
 * transfer, then startDownload posts the real work to a background HandlerThread created by init,
 * so init must run before any download. The synchronized transfers map is the shared state:
 * startDownload jobs fill it on the handler thread and removeTransfer clears it through jobs
 * posted to that same thread. Outcomes reach the rest of the app as EventBus events, and progress
 * goes as percentages to weakly held listeners.
 */
package com.solrevik.button.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.util.ArrayMap;

import com.solrevik.button.cache.BitmapCache;
import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.cache.FileCache;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.events.OptionalTimestamp;
import com.solrevik.button.events.Timestamp;
import com.solrevik.button.media.services.MediaStoreUpdater;
import com.solrevik.button.network.amazon.button.Transfer;
import com.solrevik.button.network.amazon.button.TransferListener;
import com.solrevik.button.network.amazon.button.TransferManager;
import com.solrevik.button.network.amazon.button.TransferState;
import com.jaldatro.common.logging.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A manager class that initiates download as well as optionally copying media files to the Downloads folder.
 */
public class MediaDownloader {

    /**
     * Single shared instance; the constructor is private, so getInstance is the only way in and
     * init configures this one object.
     */
    private static final MediaDownloader INSTANCE = new MediaDownloader();

    // Map of MediaId -> Transfer
    private final Map<Long, Transfer> transfers = Collections.synchronizedMap(new ArrayMap<Long, Transfer>());


    /**
     * Held weakly so a listener that is no longer referenced elsewhere can be collected; cleared
     * entries are pruned while iterating in removeListener and notifyProgress.
     */
    private final List<WeakReference<ProgressListener>> listeners = new ArrayList<>();
    /**
     * Set in init to the BitmapCache instance; completed files are stored there under the item
     * title.
     */
    private FileCache storage;

    private MediaDownloader() {

    }


    public static MediaDownloader getInstance() { return INSTANCE; }


    /**
     * This field and the two below are null until init runs; the context is also what getCacheDir
     * resolves the cache folder against.
     */
    private Context context;
    private TransferManager transferManager;
    private MediaStoreUpdater mediaService;

    /**
     * Must be called before any download, because startDownload and removeTransfer post to the
     * handler created here.
     */
    public void init(final Context context) {
        this.context = context;
        storage = BitmapCache.getInstance(this.context);
        transferManager = TransferManager.getSharedInstance();
        mediaService = new MediaStoreUpdater(this.context);

        // A dedicated looper thread named after this class runs every startDownload and
        // removeTransfer job one after another, so the map checks and updates in those jobs never
        // interleave.
        HandlerThread ht = new HandlerThread(getClass().getSimpleName());
        ht.start();
        handler=new Handler(ht.getLooper());
    }


    /**
     * Decides from what is known for the item's media id: no transfer, or a CANCELED or FAILED
     * one, starts a new download, COMPLETED only logs, and any other state leaves the existing
     * transfer alone. The copyToDownloads flag is passed through to the completion handler.
     */
    public void download(final String bucket, final MediaItem item, boolean copyToDownloads) {

        Transfer transfer = transfers.get(item.getMediaId());
        Logger.info("download: %s, copyToDownloads=%b, added=%b", item, copyToDownloads, transfer != null);

        if (transfer != null) {
            TransferState state = transfer.getState();
            switch (state) {
                case COMPLETED:
                    Logger.debug("Media Download completed");
                    break;
                case CANCELED:
                case FAILED:
                    startDownload(bucket, item, copyToDownloads);
                    break;
                // States other than the three above fall through with no action, so repeated calls
                // do not start a second download for the same media id.
                default:
            }
        } else {
            startDownload(bucket, item, copyToDownloads);
        }
    }


    /**
     * Adds listener or replaces an old one
     * @param listener the listener to notify about download progress
     */
    public void addListener(ProgressListener listener) {
        // Removing first keeps one entry per listener, so adding the same object twice still
        // yields a single notification per progress update.
        removeListener(listener);
        final WeakReference<ProgressListener> reference = new WeakReference<>(listener);
        listeners.add(reference);
    }

    public void removeListener(ProgressListener listener) {
        for (final Iterator<WeakReference<ProgressListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            final ProgressListener registered = iterator.next().get();
            // Cleared references are dropped along the way; the loop stops at the first match, so
            // entries after it are not pruned in this pass.
            if (registered == null || registered == listener) {
                iterator.remove();
                if (registered == listener) {
                    return;
                }
            }
        }
    }

    /**
     * Returns null for a null item or for a media id with no recorded transfer; entries are
     * removed after completion, failure or cancellation.
     */
    public Transfer getTransfer(MediaItem item) {
        return (item == null) ? null : transfers.get(item.getMediaId());
    }


    private Handler handler;

    /**
     * Runs on the handler thread and repeats the state check from download, since a transfer may
     * have been stored between that check and this job running.
     */
    private void startDownload(final String bucket, final MediaItem item, final boolean copyToDownloads) {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {

                        Transfer existing = transfers.get(item.getMediaId());
                        if (existing != null && existing.getState() != TransferState.CANCELED
                                && existing.getState() != TransferState.FAILED) {
                            return;
                        }

                        // A failed mkdirs is only logged; the steps below still run against the
                        // directory.
                        File dir = getCacheDir();
                        if (!dir.exists()) {
                            if (!dir.mkdirs()) {
                                Logger.info("Disk cache dir not created");
                            }
                        }

                        // The item title is used as a path under the cache dir, so a title such as
                        // "../x" would resolve elsewhere; isInside rejects that case and a
                        // Timestamp event reports it without starting a transfer.
                        final File mediaFile = new File(dir.getPath(), item.getTitle());

                        if (!isInside(dir, mediaFile)) {
                            Logger.info("Media file outside of cache dir: %s", mediaFile.getName());
                            EventBus.getDefault().post(new Timestamp(item.getMediaId()));
                            return;
                        }

                        // Any earlier file with the same name is deleted and an empty one created,
                        // so the transfer writes into a fresh file; failures here are only logged
                        // and the download proceeds anyway.
                        if (mediaFile.exists()) {
                            if (!mediaFile.delete()) {
                                Logger.info("Media file not deleted: %s", mediaFile.getName());
                            }
                        }

                        try {
                            if (!mediaFile.createNewFile()) {
                                Logger.info("Media file not created");
                            }
                        } catch (IOException e) {
                            Logger.debug(e);
                        }

                        Logger.info("addDownload");

                        Transfer transfer = null;

                        try {
                            // The title serves both as the object key in the bucket and as the
                            // local file name.
                            transfer = transferManager.download(bucket, item.getTitle(), mediaFile, new TransferListener() {
                                @Override
                                public void onStateChanged(int id, TransferState state) {
                                    Logger.debug("onStateChanged: %s", state);
                                    switch (state) {
                                        case COMPLETED:

                                            // If caching, copying or the media store update
                                            // throws, a Timestamp event is posted instead of
                                            // OptionalTimestamp, and the map entry is removed as
                                            // well. An IllegalArgumentException from
                                            // getDownloadFile also lands here, since
                                            // copyToDownloads catches only IOException.
                                            try {
                                                storage.putFile(item.getTitle(), mediaFile);

                                                // The copy and media store update happen only when
                                                // the caller asked for them; the success event below
                                                // is posted either way.
                                                if (copyToDownloads) {
                                                    // copy file to downloads, if needed
                                                    copyToDownloads(item, mediaFile);
                                                    mediaService.updateMediaStore(item);
                                                }

                                                EventBus.getDefault().post(new OptionalTimestamp(item.getMediaId()));

                                                // Removal is queued on the handler, so a download
                                                // call that runs before the queued job sees
                                                // COMPLETED and does nothing.
                                                removeTransfer(item.getMediaId());

                                            } catch (Throwable throwable) {
                                                Logger.debug(throwable);
                                                removeTransfer(item.getMediaId());

                                                EventBus.getDefault().post(new Timestamp(item.getMediaId()));
                                            }
                                            break;

                                        // A cancelled or failed transfer is reported with a
                                        // Timestamp event and forgotten, so the next download call
                                        // for the item starts over.
                                        case CANCELED:
                                        case FAILED:

                                            EventBus.getDefault().post(new Timestamp(item.getMediaId()));
                                            removeTransfer(item.getMediaId());


                                            break;

                                    }

                                }

                                @Override
                                public void onProgress(int id, long bytesCurrent, long bytesTotal) {

                                    Logger.debug("progress: %d of %d", bytesCurrent, bytesTotal);
                                    // Percent is computed in float and truncated: 512 of 2048
                                    // bytes gives 0.25 * 100 = 25. Listeners receive the transfer
                                    // id from TransferManager, not the media id.
                                    notifyProgress(id, (int)(((float)bytesCurrent / bytesTotal) * 100));
                                }
                            });

                        } catch (Exception e) {
                            // If starting the transfer throws, no map entry is made and a
                            // Timestamp event reports the failure.
                            Logger.debug(e);
                            EventBus.getDefault().post(new Timestamp(item.getMediaId()));
                        }

                        // The put runs inside this handler job and removeTransfer only queues its
                        // removal behind it, so even a transfer that ends at once has its entry
                        // removed after it was added.
                        if (transfer != null) {
                            transfers.put(item.getMediaId(), transfer);
                        }
                    }
                }
        );

    }

    /**
     * Copies the cached file to the path from getDownloadFile; an IOException is logged and
     * swallowed, so the caller goes on to update the media store and post the success event.
     */
    private void copyToDownloads(final MediaItem item, final File mediaFile) {
        Logger.info("copyToDownloads: %s, %s", item, mediaFile);
        try {
            File file = getDownloadFile(item);
            Logger.info("copyToDownloads: %s, %b", file, file.exists());
            MediaCopier.copyFile(mediaFile, file);

        } catch (IOException e) {
            Logger.info(e);
        }
    }

    /**
     * Called from the transfer listener's onProgress; cleared references are removed and the
     * remaining listeners are called in registration order.
     */
    private void notifyProgress(final int requestId, final int percent) {
        for (final Iterator<WeakReference<ProgressListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            final ProgressListener listener = iterator.next().get();
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onProgress(requestId, percent);
            }
        }
    }


    /**
     * Posting to the handler orders the removal with the startDownload jobs on the same thread.
     */
    private void removeTransfer(final long mediaId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                transfers.remove(mediaId);
            }
        });
    }


    /**
     * Builds the public Downloads path as title plus the extension from getFileExtension, e.g.
     * title "clip" with ".mp4" gives Downloads/clip.mp4, and throws IllegalArgumentException when
     * the canonical result leaves that folder.
     */
    public static File getDownloadFile(MediaItem item) {
        final File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        final File file = new File(root, item.getTitle() + getFileExtension(item));
        if (!isInside(root, file)) {
            throw new IllegalArgumentException("Media file outside of downloads dir: " + file.getName());
        }
        return file;
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links, and returns false
     * if either path cannot be resolved.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            // The trailing separator makes /data/download reject /data/downloads2/a, which a plain
            // prefix test would accept.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            Logger.debug(e);
            return false;
        }
    }


    /**
     * Picks the extension from getDuration: 3 gives .jpg, 4 gives .mp4 and any other value gives
     * an empty string, so the file name is the bare title.
     */
    private static String getFileExtension(MediaItem item) {
        String extension = "";

        switch (item.getDuration()){
            case 3:
                extension = ".jpg";
                break;

            case 4:
                extension = ".mp4";
                break;

        }

        return extension;
    }


    /**
     * Depends on the context saved by init.
     */
    public File getCacheDir() {
        return CacheUtils.getCacheFile(context, "download", 30 * 1024 * 1024); // 30 MB
    }

    /**
     * Receives download progress as a whole-number percentage together with the transfer id.
     */
    public interface ProgressListener {

        void onProgress(int requestId, int percent);
    }
}
