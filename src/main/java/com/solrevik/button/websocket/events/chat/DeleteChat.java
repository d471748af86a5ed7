/*
 * Builds the type-50 websocket event that names one chat by its external id under "chat_id". build
 * returns null when no id was set, while buildEmpty returns an event with an empty body. Both use
 * a header made from type 50 and the caller's request id.
 */
package com.solrevik.button.websocket.events.chat;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class DeleteChat extends ButtonEvent {

    public DeleteChat(final ObjectNode header, final ObjectNode payload) {
        super(header, payload);
        type = 50;
    }

    public static class Builder {

        private String extChatId;

        public Builder withChatId(final String extChatId) {
            this.extChatId = extChatId;
            return this;
        }

        public DeleteChat buildEmpty(final int requestId) {
            final ObjectNode header = ButtonEventHelper.generateHeader(50, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            return new DeleteChat(header, body);
        }

        public DeleteChat build(final int requestId) {
            // Header and body are made before the check, so when the id is null they are simply
            // dropped.
            final ObjectNode header = ButtonEventHelper.generateHeader(50, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            final DeleteChat deleteChat;

            // Only null is rejected. An empty string passes and is sent as "chat_id": "".
            if (extChatId == null)
                deleteChat = null;
            else {
                body.put("chat_id", extChatId);
                deleteChat = new DeleteChat(header, body);
            }

            return deleteChat;
        }
    }

}
