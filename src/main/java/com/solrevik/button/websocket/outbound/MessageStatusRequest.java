/*
 * Builds a code-49 message carrying an array of strings under "msg_ids". The builder turns a list
 * of message items into a string array in setMessages, and createIfValid sends it only when that
 * array holds at least one entry.
 */
package com.solrevik.button.websocket.outbound;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

import java.util.ArrayList;
import java.util.List;

public class MessageStatusRequest extends Message2 {

    private MessageStatusRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 49);
    }

    public static class Builder {
        private String[] msgIds;

        /**
         * Unlike the other setters this returns nothing, so it cannot be chained. Null items and
         * items whose sender is null are skipped; for three items with senders "a", null, "b" the
         * array becomes ["a", "b"].
         */
        public void setMessages(List<MessageItem> list) {
            if (list == null) {
                msgIds = null;
            } else {
                List<String> senders = new ArrayList<>(list.size());
                for (MessageItem message : list) {
                    if (message == null) {
                        continue;
                    }
                    String sender = message.getSender();
                    if (sender == null) {
                        continue;
                    }
                    senders.add(sender);
                }
                msgIds = senders.toArray(new String[senders.size()]);
            }
        }

        /**
         * Header-only variant: the body stays empty regardless of setMessages.
         */
        public MessageStatusRequest create(int requestId) {
            ObjectNode head = MessageFactory.newHeader(49, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new MessageStatusRequest(head, body);
        }

        public MessageStatusRequest createIfValid(int requestId) {
            ObjectNode head = MessageFactory.newHeader(49, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            MessageStatusRequest result = null;
            // The header and body are built first but discarded when the array is null or empty,
            // so the method then returns null.
            if (msgIds != null && msgIds.length != 0) {
                ArrayNode ar = new ArrayNode(JsonNodeFactory.instance);
                for ( String t : this.msgIds ) {
                    ar.add(t);
                }
                body.set("msg_ids", ar);
                result = new MessageStatusRequest(head, body);
            }

            return result;
        }
    }

}
