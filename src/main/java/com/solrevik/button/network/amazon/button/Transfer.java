/*
 * Holds one transfer's id, bucket and key, local path, byte counts and state, starting in WAITING.
 * TransferExecutor's pool threads change it through the synchronized setters, each of which
 * reports the new value to the registered listener while holding this object's lock, so a caller
 * that also synchronizes on the transfer cannot interleave with a report.
 */
package com.solrevik.button.network.amazon.button;

import java.io.File;

public class Transfer {
    private final int id;
    private String bucket;
    private String key;
    private String filePath;
    private long bytesTransferred;
    private long totalBytes;
    private TransferState state;
    private TransferListener listener;
    private InternalTransferListener internalListener;

    Transfer(int id, String bucket, String key, File file) {
        this.id = id;
        this.bucket = bucket;
        this.key = key;
        this.filePath = file.getAbsolutePath();
        // For a download the file was just deleted, so File.length() gives 0 here until the
        // server's content length arrives through setTotalBytes.
        this.totalBytes = file.length();
        this.state = TransferState.WAITING;
    }

    public void setListener(TransferListener listener) {
        synchronized (this) {
            // Clearing first means at most one listener is registered; a later call replaces the
            // earlier one.
            clearListeners();
            internalListener = new InternalTransferListener();
            this.listener = listener;
        }
    }

    /**
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * @return bytes total from file
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * @return bytes transferred to current moment
     */
    public long getBytesTransferred() {
        return bytesTransferred;
    }

    /**
     * @return state
     */
    public TransferState getState() {
        return state;
    }

    public synchronized void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
        if (listener != null) {
            // Receives the running total, not the chunk size: after two reads of 16384 bytes it
            // reports 32768.
            listener.onProgress(id, bytesTransferred, totalBytes);
        }
    }

    public synchronized void setState(TransferState state) {
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(id, state);
        }
    }

    public synchronized void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        if (listener != null) {
            listener.onProgress(id, bytesTransferred, totalBytes);
        }
    }

    public void clearListeners() {
        synchronized (this) {
            if (listener != null) {
                listener = null;
            }
            if (internalListener != null) {
                internalListener = null;
            }
        }
    }

    /**
     * Writes reported values straight into the enclosing transfer's fields, bypassing the setters
     * and so the listener.
     */
    private class InternalTransferListener implements TransferListener {

        @Override
        public void onStateChanged(int id, TransferState state) {
            Transfer.this.state = state;
        }

        @Override
        public void onProgress(int id, long bytesCurrent, long bytesTotal) {
            Transfer.this.bytesTransferred = bytesCurrent;
            Transfer.this.totalBytes = bytesTotal;
        }
    }
}
