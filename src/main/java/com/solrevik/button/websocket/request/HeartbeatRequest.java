/*
 * Represents a code-1 message whose header comes from newHeader(1, id) and whose body is an empty
 * JSON object.
 */
package com.solrevik.button.websocket.request;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class HeartbeatRequest extends Message2 {


    public HeartbeatRequest(int id) {
        // The header code and the superclass code are both 1 and must stay equal.
        super(MessageFactory.newHeader(1, id), new ObjectNode(JsonNodeFactory.instance), 1);
    }
}
