package com.solrevik.button.websocket.outbound;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

/**
 * The code 8 is used both here and in every header the builder makes.
 */
public class ChatUserRequest extends Message2 {

    private ChatUserRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 8);
    }

    /**
     * Builder class for ChatUserRequest
     */
    public static class Builder {
        private String chatId;
        private String userId;

        /**
         * Set chat id into request
         *
         * @param chatId chat id
         * @return builder class
         */
        public Builder setChatId(String chatId) {
            this.chatId = chatId;
            return this;
        }

        /**
         * Set user id into request
         *
         * @param userId an user id
         * @return builder class
         */
        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Create ChatUserRequest
         *
         * @param requestId id
         * @return ChatUserRequest object, not null
         */
        public ChatUserRequest create(int requestId) {
            ObjectNode head = MessageFactory.newHeader(8, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            // There is no check here. An unset chat or user id is written as a JSON null, so both
            // keys are always present.
            body.put("chat_id", this.chatId);
            body.put("user_id", this.userId);
            return new ChatUserRequest(head, body);
        }

        /**
         * Create empty ChatUserRequest
         *
         * @param requestId id
         * @return Message2 object, not null
         */
        public Message2 createEmpty(int requestId) {
            // Same message code as create, but builder state is ignored and the body has no
            // fields.
            ObjectNode head = MessageFactory.newHeader(8, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new ChatUserRequest(head, body);
        }
    }

}
