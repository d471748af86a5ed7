/*
 * Builds the type-64 websocket event whose body holds a single integer "ts", using a header made
 * from type 64 and the request id. build always returns an event.
 */
package com.solrevik.button.websocket.events.chat;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class GetMessages extends ButtonEvent {

    public GetMessages(final ObjectNode header, final ObjectNode payload) {
        super(header, payload);
        type = 64;
    }

    public static class Builder {

        private int ts;

        public Builder withTs(final int ts) {
            this.ts = ts;
            return this;
        }

        public GetMessages build(final int requestId) {
            final ObjectNode header = ButtonEventHelper.generateHeader(64, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            // If withTs is never called, ts keeps the int default 0 and is sent as "ts": 0.
            body.put("ts", ts);

            return new GetMessages(header, body);
        }
    }

}
