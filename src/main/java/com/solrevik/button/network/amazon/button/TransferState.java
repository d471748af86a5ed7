package com.solrevik.button.network.amazon.button;

/**
 * States of a media upload or download.
 */
public enum TransferState {
    WAITING,
    WAITING_FOR_NETWORK,
    IN_PROGRESS,
    PAUSED,
    CANCELED,
    COMPLETED,
    FAILED
}
