/*
 * Callback contract for a transfer's state changes and byte progress, keyed by id.
 */
package com.solrevik.button.network.amazon.button;

public interface TransferListener {
    void onStateChanged(int id, final TransferState state);

    void onProgress(int id, long bytesCurrent, long bytesTotal);
}
