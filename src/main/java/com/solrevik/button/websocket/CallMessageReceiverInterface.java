package com.solrevik.button.websocket;

import com.solrevik.button.websocket.events.call.CallEvent;

/**
 * This interface defines a possibility to callbacks to the receiver of a sig message
 */
public interface CallMessageReceiverInterface {
    /**
     * Called with each signalling call event received.
     */
    void sigMessageReceived(final CallEvent sigMessageModel);
}
