/*
 * Builds the type-8 websocket event that carries a chat id and a user id. build checks neither
 * value and always returns an event, while buildEmpty gives one with an empty body. Both use a
 * header made from type 8 and the request id.
 */
package com.solrevik.button.websocket.events.chat;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class LeaveChat extends ButtonEvent {

    public LeaveChat(final ObjectNode header, final ObjectNode payload) {
        super(header, payload);
        type = 8;
    }

    public static class Builder {

        private String chatId;
        private String userId;

        public Builder withChatId(final String chatId){
            this.chatId = chatId;
            return this;
        }

        public Builder withUserId(final String userId){
            this.userId = userId;
            return this;
        }

        @Nullable
        public LeaveChat build(final int requestId) {
            final ObjectNode header = ButtonEventHelper.generateHeader(8, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            // Unset ids go out as JSON nulls. For example, with only withChatId("c1") the body is
            // {"chat_id":"c1","user_id":null}.
            body.put("chat_id", chatId);
            body.put("user_id", userId);

            return new LeaveChat(header, body);
        }

        public ButtonEvent buildEmpty(final int requestId) {
            final ObjectNode header = ButtonEventHelper.generateHeader(8, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            return new LeaveChat(header, body);
        }
    }

}
