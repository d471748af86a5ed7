package com.solrevik.button.websocket.outbound;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

/**
 * Asks for the SMS-out allowance (Get SMS limit), with an empty body. The code 86 is used both here and in the header below.
 */
public class SyncRequest extends Message2 {

    private SyncRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 86);
    }

    public static class Builder {

        public SyncRequest create(int requestId) {
            ObjectNode head = MessageFactory.newHeader(86, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new SyncRequest(head, body);
        }
    }

}
