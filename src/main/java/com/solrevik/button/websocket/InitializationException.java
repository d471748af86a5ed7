package com.solrevik.button.websocket;

/**
 * Signals that a part the call needs (main user, upload manager) is not set up yet.
 */
public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }
}
