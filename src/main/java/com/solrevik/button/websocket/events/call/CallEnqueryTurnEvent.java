/*
 * Builds type-32 websocket events addressed by a single "to" string. build always returns an event
 * with "to" in the body, even when withTo was never called, while buildEmpty returns one with an
 * empty body. Both take their header from type 32 and the given request id.
 */
package com.solrevik.button.websocket.events.call;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class CallEnqueryTurnEvent extends ButtonEvent {

    public CallEnqueryTurnEvent(final ObjectNode header, final ObjectNode payload) {
        super(header, payload);
        type = 32;
    }

    public static class Builder {

        private String to;

        public Builder withTo(final String to) {
            this.to = to;
            return this;
        }

        public CallEnqueryTurnEvent build(final int requestId) {
            final ObjectNode header = ButtonEventHelper.generateHeader(32, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            // With no withTo call, to is null, and Jackson's put stores a JSON null under "to"
            // rather than leaving the key out.
            body.put("to", to);

            return new CallEnqueryTurnEvent(header, body);
        }

        public ButtonEvent buildEmpty(final int requestId) {
            final ObjectNode header = ButtonEventHelper.generateHeader(32, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            return new CallEnqueryTurnEvent(header, body);

        }
    }

}
