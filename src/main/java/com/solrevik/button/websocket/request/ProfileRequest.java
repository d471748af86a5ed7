/*
 * Builds a code-63 message with an empty JSON body; only ProfileRequestBuilder can make one
 * because the constructor is private.
 */
package com.solrevik.button.websocket.request;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class ProfileRequest extends Message2 {

    private ProfileRequest(ObjectNode header, ObjectNode body) {
        // This 63 must match the code the builder passes to newHeader.
        super(header, body, 63);
    }

    public static class ProfileRequestBuilder{

        public ProfileRequest build(int id){

            ObjectNode header = MessageFactory.newHeader(63, id);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            return new ProfileRequest(header, body);
        }

    }
}
