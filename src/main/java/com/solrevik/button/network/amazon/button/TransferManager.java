package com.solrevik.button.network.amazon.button;

import android.content.Context;

import com.solrevik.button.stories.conversation.audio.AudioPlaybackManager;
import com.jaldatro.common.logging.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * To upload and download file with signed uri
 */
public class TransferManager {
    /**
     * instance and sharedInstance are separate objects, each with its own maps and its own
     * initialized flag. getSharedInstance returns only sharedInstance.
     */
    public final static TransferManager instance = new TransferManager();
    private static TransferManager sharedInstance = new TransferManager();

    private TransferExecutor transferWorker;
    private HashMap<String, Transfer> uploads = new HashMap<>();
    private HashMap<String, Transfer> downloads = new HashMap<>();
    private AudioPlaybackManager audioListener;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private boolean initialized;

    public static TransferManager getSharedInstance() {
        return sharedInstance;
    }

    /**
     * The context is only null-checked, never kept. After one success, later calls return true
     * without rebuilding. After a failure, initialized stays false, so the next call retries.
     */
    public boolean initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cant't be NULL");
        }
        if (!initialized) {
            try {
                transferWorker = new TransferExecutor();
                initialized = true;
            } catch (Throwable e) {
                Logger.warn(e);
                initialized = false;
            }
        }
        return initialized;
    }

    /**
     * @param bucket   bucket for upload
     * @param key      fileKey
     * @param path     local file to upload
     * @param listener custom listener. Optional
     * @return Transfer object
     */
    public Transfer upload(String bucket, String key, File path, TransferListener listener) {
        Transfer transfer = null;
        // Without initialize this returns null. Callers must also handle null when no signed URL
        // was obtained.
        if (transferWorker == null) {
            Logger.warn("Wrong Initialization.");
        } else {
            // Blocks the calling thread for up to 60 seconds while the signed URL is requested.
            transfer = transferWorker.upload(bucket, key, path);
            if (transfer == null) {
                Logger.warn("uploadFile == null");
            } else {
                if (listener != null) {
                    transfer.setListener(listener);
                    // The listener gets the current state at once. The pool thread may already
                    // have moved it on, so it is read and reported under the transfer's lock,
                    // which setState also takes: a stale state never lands after a newer one.
                    synchronized (transfer) {
                        listener.onStateChanged(transfer.getId(), transfer.getState());
                    }
                }
                // Keyed by file key, so a second transfer for the same key replaces the first.
                // These are plain HashMaps with no locking.
                uploads.put(key, transfer);
            }
        }
        return transfer;
    }

    public Transfer download(String bucket, String key, File path, TransferListener listener) {
        Transfer transfer = null;
        if (transferWorker == null) {
            Logger.warn("Wrong Initialization.");
        } else {
            transfer = transferWorker.download(bucket, key, path);
            if (transfer == null) {
                Logger.warn("downloadFile null");
            } else {
                if (listener != null) {
                    transfer.setListener(listener);
                    synchronized (transfer) {
                        listener.onStateChanged(transfer.getId(), transfer.getState());
                    }
                }
                downloads.put(key, transfer);
            }
        }
        return transfer;
    }

    /**
     * Only downloads are looked up, so an uploaded key returns null.
     */
    public TransferState getTransferState(String key) {
        Transfer transfer = downloads.get(key);
        return (transfer != null) ? transfer.getState() : null;
    }

    public void setAudioListener(AudioPlaybackManager playbackManager) {
        audioListener = playbackManager;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
