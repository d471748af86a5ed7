/*
 * Builds a request with code 50 and an empty JSON body; the builder holds no state, so each create
 * call yields a fresh header and body for the given request id.
 */
package com.solrevik.button.websocket.outbound;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class ChatStateRequest extends Message2 {

    private ChatStateRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 50);
    }

    /**
     * Builder class for ChatStateRequest
     */
    public static class Builder {

        /**
         * Create a ChatStateRequest
         *
         * @param requestId id
         * @return ChatStateRequest
         */
        public ChatStateRequest create(int requestId) {
            // The header code must match the 50 passed to the superclass constructor.
            ObjectNode head = MessageFactory.newHeader(50, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new ChatStateRequest(head, body);
        }
    }

}
