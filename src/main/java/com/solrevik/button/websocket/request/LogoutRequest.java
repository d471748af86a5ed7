/*
 * Builds a code-60 message with an empty JSON body; only LogoutRequestBuilder can make one because
 * the constructor is private.
 */
package com.solrevik.button.websocket.request;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class LogoutRequest extends Message2 {


    private LogoutRequest(ObjectNode header, ObjectNode body) {
        // This 60 must match the code the builder passes to newHeader.
        super(header, body, 60);
    }

    public static class LogoutRequestBuilder {

        public LogoutRequest build(int id) {

            ObjectNode header = MessageFactory.newHeader(60, id);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            return new LogoutRequest(header, body);
        }
    }
}
