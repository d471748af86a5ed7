/*
 * Builds a code-62 message whose body holds the pin set on the builder; only PinRequestBuilder can
 * make one because the constructor is private.
 */
package com.solrevik.button.websocket.request;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class PinRequest extends Message2 {


    private PinRequest(ObjectNode header, ObjectNode body) {
        // This 62 must match the code the builder passes to newHeader.
        super(header, body, 62);
    }

    public static class PinRequestBuilder {

        private String pin;

        public PinRequestBuilder setPin(String pin) {
            this.pin = pin;
            return this;
        }

        public PinRequest build(int id) {

            ObjectNode header = MessageFactory.newHeader(62, id);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            // Without setPin, or with a null pin, the body is sent as an empty object.
            if (pin != null) {
                body.put("pin", pin);
            }

            return new PinRequest(header, body);
        }
    }
}
