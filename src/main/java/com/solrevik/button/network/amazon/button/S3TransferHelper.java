/*
 * Wraps a TransferUtility to start S3 uploads and downloads, and tracks the resulting observers by
 * media id so a download's state can be looked up or cancelled later. init must succeed before any
 * transfer; until then fileUpload and fileDownload log a message and return null. Each started
 * transfer gets the caller's listener, which is told the current state right away.
 */
package com.solrevik.button.network.amazon.button;

import android.content.Context;

import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.stories.conversation.audio.AudioManager;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("UnusedDeclaration")
public class S3TransferHelper {

    /**
     * This is a separate object from the one getInstance returns, so state initialized through one
     * is not seen by the other.
     */
    public static final S3TransferHelper INSTANCE = new S3TransferHelper();

    private static S3TransferHelper instance = new S3TransferHelper();

    private TransferUtility transferUtility;

    private boolean inited;

    private HashMap<String, TransferObserver> uploadTransfers = new HashMap<>();
    private HashMap<String, TransferObserver> downloadTransfers = new HashMap<>();

    private ExecutorService threadExecutor = Executors.newSingleThreadExecutor();

    private AudioManager downloadListener;

    public static S3TransferHelper getInstance() {
        return instance;
    }

    public boolean init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cant't be NULL");
        }

        // Only the first successful call builds the utility. After a failure, a later call tries
        // again, and a null context always throws first.
        if (!inited) {
            try {
                transferUtility = new TransferUtility(context.getApplicationContext());
                inited = true;
            } catch (Throwable t) {
                ButtonLogger.exception(t);
                inited = false;
            }
        }

        return inited;
    }

    ///////////////upload///////////////////////

    public TransferObserver fileUpload(String bucketName, String extMediaId, File cacheFile, TransferListener progressListener) {

        TransferObserver transferObserver;

        if (transferUtility == null) {
            ButtonLogger.info("Wrong Initialization.");

            transferObserver = null;

        } else {
            transferObserver = transferUtility.upload(bucketName, extMediaId, cacheFile);

            if (transferObserver == null) {
                transferObserver = null;

            } else {
                // The listener is called once directly with the current state, so the caller
                // learns the starting state without waiting for a change.
                if (progressListener != null) {
                    transferObserver.setTransferListener(progressListener);

                    progressListener.onStateChanged(transferObserver.getId(), transferObserver.getState());
                }

                // Keyed by media id: a second upload of the same id replaces the earlier observer
                // in the map.
                uploadTransfers.put(extMediaId, transferObserver);
            }
        }

        return transferObserver;

    }

    public TransferObserver fileDownload(String bucketName, final String extMediaId, File cacheFile, TransferListener progressListener) {
        TransferObserver transferObserver;

        if (transferUtility == null) {
            ButtonLogger.info(getClass().getSimpleName(), "Wrong Initialization.");

            transferObserver = null;

        } else {
            transferObserver = transferUtility.download(bucketName, extMediaId, cacheFile);

            if (transferObserver == null) {
                transferObserver = null;

            } else {
                if (progressListener != null) {
                    transferObserver.setTransferListener(progressListener);

                    progressListener.onStateChanged(transferObserver.getId(), transferObserver.getState());
                }

                // Entries are never removed here, so a finished or cancelled download can still be
                // found by its id.
                downloadTransfers.put(extMediaId, transferObserver);
            }
        }

        return transferObserver;
    }

    public TransferState getDownloadingState(String extMediaId) {
        TransferObserver observer = downloadTransfers.get(extMediaId);

        // null means no download was started for this id through this helper.
        if (observer == null) {
            return null;
        } else {
            return observer.getState();
        }
    }

    public TransferObserver getDownloading(String extMediaId) {
        return downloadTransfers.get(extMediaId);
    }

    public void cancelDownload(TransferObserver observer) {
        // Requires a successful init, since transferUtility is otherwise null; the observer stays
        // in downloadTransfers after cancelling.
        transferUtility.cancel(observer.getId());
    }

    public void setDownloadListener(AudioManager downloadListener) {
        this.downloadListener = downloadListener;
    }

    public boolean isInited() {
        return inited;
    }
}
