/*
 * Builds the event that sends a single integer "ts" in its body, paired with a header from
 * ButtonEventHelper.
 */
package com.solrevik.button.websocket.events.friends;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class GetUpdatedUsers extends ButtonEvent {

    public GetUpdatedUsers(ObjectNode header, ObjectNode payload) {
        super(header, payload);

        type = 65;
    }

    public static class Builder {
        /**
         * Stays 0 if withTs is never called, so build then sends "ts": 0.
         */
        private int ts;

        public Builder withTs(int ts) {
            this.ts = ts;
            return this;
        }

        /**
         * Never returns null; every call makes a fresh header and body.
         */
        public GetUpdatedUsers build(int requestId) {
            ObjectNode header = ButtonEventHelper.generateHeader(65, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            body.put("ts", ts);

            return new GetUpdatedUsers(header, body);
        }
    }
}
