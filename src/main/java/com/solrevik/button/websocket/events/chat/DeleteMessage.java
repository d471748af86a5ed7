/*
 * Builds the type-49 websocket event that carries an array of external message ids under
 * "msg_ids". The Builder takes the ids as an array or derives them from MessageItem objects. build
 * returns null when there are none, and buildEmpty returns an event with an empty body. Both use a
 * header made from type 49 and the request id.
 */
package com.solrevik.button.websocket.events.chat;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

import java.util.List;

public class DeleteMessage extends ButtonEvent {

    private DeleteMessage(final ObjectNode header, final ObjectNode payload) {
        super(header, payload);
        type = 49;
    }

    public static class Builder {

        private String[] extMessageIds;

        /**
         * The array is stored as given rather than copied, so changes the caller makes before
         * build show up in the event.
         */
        public Builder withExtMessageIds(final String[] extMessageIds) {
            this.extMessageIds = extMessageIds;
            return this;
        }

        /**
         * This method returns void, so it has to be called as its own statement rather than
         * chained. The array has the list's length, and a null item leaves a null slot at its
         * index, e.g. [m1, null, m3] gives [id1, null, id3].
         */
        public void withMessages(List<MessageItem> messageItems) {
            if (messageItems == null)
                this.extMessageIds = null;
            else {
                int arrayLength = messageItems.size();
                this.extMessageIds = new String[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    MessageItem currentMessage = messageItems.get(i);
                    if (currentMessage != null) {
                        this.extMessageIds[i] = currentMessage.getExtMessageId();
                    }
                }
            }

        }


        public DeleteMessage buildEmpty(final int requestId) {
            final ObjectNode header = ButtonEventHelper.generateHeader(49, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            return new DeleteMessage(header, body);
        }

        public DeleteMessage build(final int requestId) {
            final ObjectNode header = ButtonEventHelper.generateHeader(49, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            final DeleteMessage deleteMessage;

            // A null or zero-length array gives null. An array holding only nulls still passes.
            if (this.extMessageIds == null || this.extMessageIds.length == 0)
                deleteMessage = null;
            else {
                final ArrayNode arrayNode = new ArrayNode(JsonNodeFactory.instance);
                // A null slot is added to the JSON array as a JSON null.
                for (final String extMessageId : extMessageIds) {
                    arrayNode.add(extMessageId);
                }
                body.set("msg_ids", arrayNode);
                deleteMessage = new DeleteMessage(header, body);
            }

            return deleteMessage;
        }
    }

}
