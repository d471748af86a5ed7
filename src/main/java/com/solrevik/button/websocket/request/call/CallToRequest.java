/*
 * Builds a code-32 message whose JSON body holds a single "to" value.
 */
package com.solrevik.button.websocket.request.call;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class CallToRequest extends Message2 {

    private CallToRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 32);
    }

    /**
     * Builder class for CallToRequest
     */
    public static class Builder {
        private String to;

        public CallToRequest create(int requestId) {
            // Code 32 must match the one given to the superclass constructor.
            ObjectNode head = MessageFactory.newHeader(32, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            // Written even when setTo was never called; Jackson then stores a JSON null under
            // "to", unlike the optional fields of other requests.
            body.put("to", this.to);
            return new CallToRequest(head, body);
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }
    }
}
