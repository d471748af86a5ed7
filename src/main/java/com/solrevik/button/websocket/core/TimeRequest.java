/*
 * Builds the type-66 message whose body carries a single ts value. timestamp is 0 if setTimestamp
 * is never called, and build has Message2 pack the message at once.
 */
package com.solrevik.button.websocket.core;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class TimeRequest extends Message2 {

    public TimeRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 66);
    }

    public static class TimeRequestBuilder {
        private long timestamp;

        public TimeRequestBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public TimeRequest build(int requestId){
            ObjectNode header = MessageFactory.newHeader(66, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            body.put("ts", timestamp);
            return new TimeRequest(header, body);
        }
    }

}
