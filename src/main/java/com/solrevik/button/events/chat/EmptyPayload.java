/*
 * Payload type with no fields; only its class carries meaning.
 */
package com.solrevik.button.events.chat;

public class EmptyPayload {

    public EmptyPayload() {
    }
}
