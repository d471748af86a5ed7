/*
 * Base for socket messages: a subclass passes its header and body nodes to the constructor, which
 * pulls the numeric request id from the header and, when both nodes exist, stores their
 * MessagePack encoding as the bytes returned by getPack. Subclasses set type themselves after
 * calling super.
 */
package com.solrevik.button.websocket.events;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.ServerVocabulary;

public abstract class ButtonEvent {
    protected int requestId = 0;
    protected int type;

    private byte[] pack;

    public ButtonEvent() {
    }

    public ButtonEvent(ObjectNode headerNode, ObjectNode bodyNode) {
        if (headerNode != null && headerNode.has(ServerVocabulary.REQUEST_ID)) {
            JsonNode requestIDNode = headerNode.get(ServerVocabulary.REQUEST_ID);
            // A request id sent as a string or any non-number node is ignored, leaving requestId
            // at 0.
            if (requestIDNode.getNodeType() == JsonNodeType.NUMBER) {
                requestId = requestIDNode.asInt();
            }
        }

        // pack stays null if either node is missing; toString then prints null for it.
        if (headerNode != null && bodyNode != null)
            pack = ButtonEventHelper.getPack(headerNode, bodyNode);
    }

    public int getRequestId() {
        return requestId;
    }

    public int getType() {
        return type;
    }

    public byte[] getPack() {
        return pack;
    }

    @Override
    public String toString() {
        return "Request Id = " + requestId +
                " type = " + EventTypes.typeToCommand(type) +
                " pack = " + (pack == null ? null : new String(pack));
    }

    public static void setStringArray(ObjectNode body, String objectName, String[] params) {
        ArrayNode arrayNode = new ArrayNode(JsonNodeFactory.instance);

        for (String param : params) {
            arrayNode.add(param);
        }

        body.set(objectName, arrayNode);
    }
}
