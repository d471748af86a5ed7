package com.solrevik.button.websocket.core;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * E-mail verification request with an empty body. The code 70 appears both here and in the header built below.
 */
public class VerifyEmailRequest extends Message2 {

    private VerifyEmailRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 70);
    }

    /**
     * Builder class for VerifyEmailRequest
     */
    public static class Builder {

        /**
         * Creates a VerifyEmailRequest message
         *
         * @param requestId request id
         * @return message
         */
        public VerifyEmailRequest create(int requestId) {
            // The builder holds no state, so each call just makes a fresh header for the given
            // request id.
            ObjectNode head = MessageFactory.newHeader(70, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new VerifyEmailRequest(head, body);
        }
    }
}
