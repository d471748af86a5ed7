/*
 * Downloads a media item's file from an S3 bucket into an on-disk download directory, hands the
 * finished file to Cache, and reports the outcome through EventBus as BEVideoLoaded or
 * BEVideoLoadError. init() must run first, because each download start and each map removal is
 * posted to the single handler thread it creates. The downloads map holds one TransferObserver per
 * media item id while a transfer is known, and download() consults it so a running transfer is not
 * started twice. Progress goes to at most one listener, held weakly.
 */
package com.solrevik.button.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.util.ArrayMap;

import com.solrevik.button.cache.Cache;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.eventbus.common.BEVideoLoadError;
import com.solrevik.button.eventbus.common.BEVideoLoaded;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.amazon.button.S3TransferHelper;
import com.solrevik.button.network.amazon.button.TransferListener;
import com.solrevik.button.network.amazon.button.TransferObserver;
import com.solrevik.button.network.amazon.button.TransferState;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class VideoDownloader {

    private static final String DOWNLOAD = "download";

    /**
     * Size in bytes for the download directory, 30 * 1024 * 1024 = 31,457,280, passed to
     * getDiskCacheDir.
     */
    private final static int DISK_CACHE_SIZE = 30 * 1024 * 1024;

    private final Context applicationContext;
    private final Cache cache;
    private final S3TransferHelper helper;
    /**
     * Null until init() runs; cancel, addDownload and removeDownload all post to it.
     */
    private Handler handler;

    /**
     * Active downloads by media item id, kept so that they can be cancelled
     */
    private Map<Long, TransferObserver> downloads = new ConcurrentHashMap<>();

    /**
     * Only one listener is kept; a later addProgressListener replaces it.
     */
    private WeakReference<OnProgressListener> progressListenerRef;

    public VideoDownloader(Context applicationContext, Cache cache, S3TransferHelper helper) {
        this.applicationContext = applicationContext;
        this.cache = cache;
        this.helper = helper;
    }

    public void init() {
        // The thread is never quit here, so the handler stays usable for the life of this object.
        HandlerThread thread = new HandlerThread(this.getClass().getSimpleName(), android.os.Process.THREAD_PRIORITY_DEFAULT);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Unknown ids are ignored. The observer's listener is cleaned before the transfer is
     * cancelled, and the map entry is removed later on the handler thread.
     */
    public void cancel(long mediaItemId) {
        TransferObserver download = this.downloads.get(mediaItemId);
        if (download != null) {
            download.cleanTransferListener();
            helper.cancelDownload(download);
            removeDownload(mediaItemId);
        }
    }

    /**
     * An entry that FAILED or was CANCELED restarts the download, COMPLETED only logs, and any
     * other state leaves the running transfer alone. With no entry, a new download starts.
     */
    public void download(final String bucket, final MediaItem mediaItem) {
        TransferObserver download = this.downloads.get(mediaItem.getId());
        if (download != null) {
            TransferState state = download.getState();
            switch (state) {
                case FAILED:
                case CANCELED:
                    addDownload(bucket, mediaItem);
                    break;
                case COMPLETED:
                    ButtonLogger.info("Media Download completed");
                    break;
            }
        } else {
            addDownload(bucket, mediaItem);
        }
    }

    /**
     * Passing null clears the listener, so later progress updates go nowhere.
     */
    public void addProgressListener(OnProgressListener progressListener) {
        if (progressListener == null) {
            this.progressListenerRef = null;
        } else {
            this.progressListenerRef = new WeakReference<>(progressListener);
        }
    }

    /**
     * Returns null for a null item or for an item with no tracked transfer.
     */
    public TransferObserver getDownload(MediaItem mediaItem) {
        return mediaItem == null ? null : downloads.get(mediaItem.getId());
    }

    private void addDownload(final String bucket, final MediaItem mediaItem) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the handler thread. Directory, delete and create failures are only
                // logged, and the download is still started against mediaFile.
                File cacheDir = com.solrevik.button.cache.Utils.getDiskCacheDir(applicationContext, DOWNLOAD, DISK_CACHE_SIZE);
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    ButtonLogger.debug("Disk cache dir not created");
                }
                final File mediaFile = new File(cacheDir.getPath(), mediaItem.getMediaFile());
                // Any earlier copy is deleted so the transfer writes into a fresh empty file.
                if (mediaFile.exists() && !mediaFile.delete()) {
                    ButtonLogger.debug("Media file not deleted:" + mediaFile.getName());
                }
                try {
                    if (!mediaFile.createNewFile()) {
                        ButtonLogger.debug("Media file not created");
                    }
                } catch (IOException e) {
                    ButtonLogger.exception(e);
                }

                TransferObserver download = null;
                try {
                    // If fileDownload throws, an error event is posted and no map entry is added,
                    // so a later download() call starts over.
                    download = helper.fileDownload(bucket, mediaItem.getMediaFile(), mediaFile, new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            ButtonLogger.info("[Button]", "progress: " + state);
                            switch (state) {
                                case FAILED:
                                case CANCELED:
                                    EventBus.getDefault().post(new BEVideoLoadError(mediaItem.getId()));
                                    removeDownload(mediaItem.getId());
                                    break;
                                // The file is saved into Cache before the loaded event, so
                                // receivers can read it from there. If saving throws, an error
                                // event is posted and the entry is removed from the map.
                                case COMPLETED:
                                    try {
                                        cache.saveFile(mediaItem.getMediaFile(), mediaFile);
                                        EventBus.getDefault().post(new BEVideoLoaded(mediaItem.getId()));
                                        removeDownload(mediaItem.getId());
                                    } catch (Throwable throwable) {
                                        ButtonLogger.exception(throwable);
                                        EventBus.getDefault().post(new BEVideoLoadError(mediaItem.getId()));
                                        removeDownload(mediaItem.getId());
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            // The percentage is computed from floats and truncated, e.g. 512 of
                            // 2048 bytes gives 0.25 * 100 = 25.
                            ButtonLogger.info("[Button]", "progress: " + bytesCurrent + " of " + bytesTotal);
                            // The listener is held weakly, so one that has been garbage collected
                            // is skipped.
                            if (VideoDownloader.this.progressListenerRef != null) {
                                OnProgressListener listener = VideoDownloader.this.progressListenerRef.get();
                                if (listener != null) {
                                    listener.onProgress(id, (int)((float)bytesCurrent / (float)bytesTotal * 100));
                                }
                            }
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            ButtonLogger.exception(ex);
                        }
                    });
                } catch (Exception ex) {
                    ButtonLogger.exception(ex);
                    EventBus.getDefault().post(new BEVideoLoadError(mediaItem.getId()));
                }

                if (download != null) {
                    // The entry is added after fileDownload returns, on the same thread that
                    // performs removals.
                    downloads.put(mediaItem.getId(), download);
                }
            }
        });
    }

    /**
     * Removal is posted rather than done directly, so each map write happens on the handler
     * thread, in posting order.
     */
    private void removeDownload(final long mediaId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloads.remove(mediaId);
            }
        });
    }

    public interface OnProgressListener {
        void onProgress(int downloadId, int progress);
    }
}
