/*
 * Builds the type-34 websocket event whose body holds a single integer "ts", using a header made
 * from type 34 and the request id. build always returns an event.
 */
package com.solrevik.button.websocket.events.chat;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class GetChats extends ButtonEvent {

    public GetChats(final ObjectNode header, final ObjectNode payload) {
        super(header, payload);
        type = 34;
    }

    public static class Builder {

        private int ts;

        public Builder withTs(final int ts) {
            this.ts = ts;
            return this;
        }

        public GetChats build(final int requestId) {
            final ObjectNode header = ButtonEventHelper.generateHeader(34, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            // If withTs is never called, ts keeps the int default 0 and is sent as "ts": 0.
            body.put("ts", ts);

            return new GetChats(header, body);
        }
    }

}
