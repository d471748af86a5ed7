/*
 * Builds the event that sets a chat's properties. A Builder collects the chat id and the optional
 * name and avatar fields. build writes each non-null field into the JSON body beside a header of
 * type 6. Without a chat id build returns null, while buildEmpty always returns an event with an
 * empty body.
 */
package com.solrevik.button.websocket.events.chat;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class SetChat extends ButtonEvent {

    public SetChat(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        // Matches the code that both build methods pass to generateHeader.
        this.type = 6;
    }

    public static class Builder {
        private String extChatId;
        private String name;
        private String avatarId;
        private String avatarBucket;

        public Builder() {
        }

        public Builder withChatId(String chatId) {
            this.extChatId = chatId;
            return this;
        }

        public Builder withChatName(String chatName) {
            this.name = chatName;
            return this;
        }

        public Builder withAvatarId(String avatarId) {
            this.avatarId = avatarId;
            return this;
        }

        public Builder withAvatarBucket(String avatarBucket) {
            this.avatarBucket = avatarBucket;
            return this;
        }

        public SetChat buildEmpty(int transactionId) {
            ObjectNode header = ButtonEventHelper.generateHeader(6, transactionId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new SetChat(header, body);
        }

        /**
         * The header is created even when the chat id is missing and the result is null. Fields
         * left null are omitted rather than sent as JSON null, so a chat id and a name alone give
         * a body with just chat_id and chat_name.
         */
        public SetChat build(int transactionId) {
            ObjectNode header = ButtonEventHelper.generateHeader(6, transactionId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            SetChat setChat = null;
            if (extChatId != null) {
                body.put("chat_id", extChatId);

                if (name != null) {
                    body.put("chat_name", name);
                }

                if (avatarId != null) {
                    body.put("avatar_id", avatarId);
                }

                if (avatarBucket != null) {
                    body.put("avatar_bucket", avatarBucket);
                }

                setChat = new SetChat(header, body);
            }
            return setChat;
        }

        /**
         * These getters return the builder's current values, whether or not build has been called.
         */
        public String getAvatarId() {
            return avatarId;
        }

        public String getBucket() {
            return avatarBucket;
        }

        public String getName() {
            return name;
        }
    }

}
