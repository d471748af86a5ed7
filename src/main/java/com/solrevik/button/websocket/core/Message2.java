/*
 * Base for the messages in this code: it keeps the type code, a request id and, when given a
 * header and body, the MessagePack bytes ready to send. Subclasses either use the type-only
 * constructor and set fields later, or build the JSON nodes and let the second constructor read
 * the id and encode them once.
 */
package com.solrevik.button.websocket.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaldatro.common.log.Logger;

public abstract class Message2 {

    private int type;
    /**
     * Protected so a subclass such as ReplyMessage can set it when no header is parsed.
     */
    protected int requestId;
    private byte[] pack;

    public Message2(int type) {
        Logger.debug("Event: %s", CommandNames.getCommandName(type));
        this.type = type;
    }

    public Message2(ObjectNode header, ObjectNode body, int messageType) {
        Logger.debug("Event: %s: %s, %s", CommandNames.getCommandName(messageType), header, body);
        this.type = messageType;

        if (header != null && header.has("request_id")) {
            JsonNode ridNode = header.get("request_id");
            // A missing or non-numeric request_id leaves requestId at 0.
            if (ridNode.getNodeType() == JsonNodeType.NUMBER) {
                requestId = ridNode.asInt();
            }
        }

        // getPack returns null when either node is null or encoding failed.
        if (header != null && body != null) {
            pack = MessageFactory.pack(header, body);
        }
    }

    /**
     * @return request ID or 0 if not set
     */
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
        return "Request Id = " + requestId + " type = " +
                CommandNames.getCommandName(type) +
                " pack = " + (pack == null ? null : new String(pack));
    }

    public static void putArray(ObjectNode obj, String name, String[] mids) {
        ArrayNode array = new ArrayNode(JsonNodeFactory.instance);
        for (final String mid : mids)
            array.add(mid);
        obj.set(name, array);
    }
}
