/*
 * Builds a code-71 message: a header holding the code and request id, plus a JSON body with an
 * optional "pin".
 */
package com.solrevik.button.websocket.core;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class PinRequest extends Message2 {

    private PinRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 71);
    }

    public static class Builder {
        private String pin;

        public Builder setPin(String pin) {
            this.pin = pin;
            return this;
        }

        public PinRequest create(int requestId) {
            ObjectNode head = MessageFactory.newHeader(71, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            // Skipped when null, so an unset PIN yields an empty body rather than a JSON null.
            if (pin != null) {
                body.put("pin", pin);
            }

            return new PinRequest(head, body);
        }

    }
}
