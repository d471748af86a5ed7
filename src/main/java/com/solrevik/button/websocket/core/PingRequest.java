package com.solrevik.button.websocket.core;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Ping with an empty body. The code 70 appears both here and in the header built below.
 */
public class PingRequest extends Message2 {

    private PingRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 70);
    }

    /**
     * Builder class for PingRequest
     */
    public static class Builder {

        /**
         * Creates a PingRequest message
         *
         * @param requestId request id
         * @return message
         */
        public PingRequest create(int requestId) {
            // The builder holds no state, so each call just makes a fresh header for the given
            // request id.
            ObjectNode head = MessageFactory.newHeader(70, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new PingRequest(head, body);
        }
    }
}
