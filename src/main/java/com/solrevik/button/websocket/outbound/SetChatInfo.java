/*
 * Builds chat-info update messages with code 6. SetChatInfoBuilder holds a chat id plus an
 * optional name, avatar id and avatar bucket, and exposes getters for those three. build writes
 * the chat id and then only the optional values that are non-null. Without a chat id, build
 * returns null; createEmpty gives an empty body.
 */
package com.solrevik.button.websocket.outbound;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class SetChatInfo extends Message2 {

    private SetChatInfo(ObjectNode header, ObjectNode body) {
        super(header, body, 6);
    }


    public static class SetChatInfoBuilder {
        private String chatId;

        /**
         * The getters let callers read back the optional values before or after building.
         */
        public String getAvatarId() {
            return avatarId;
        }

        private String avatarId;

        public String getAvatarBucket() {
            return avatarBucket;
        }

        private String avatarBucket;

        public String getChatName() {
            return chatName;
        }

        private String chatName;

        public SetChatInfoBuilder setChatId(String chatId) {
            this.chatId = chatId;
            return this;
        }

        public SetChatInfoBuilder setChatName(String chatName) {
            this.chatName = chatName;
            return this;
        }

        public SetChatInfoBuilder setAvatarId(String avatarId) {
            this.avatarId = avatarId;
            return this;
        }

        public SetChatInfoBuilder setAvatarBucket(String avatarBucket) {
            this.avatarBucket = avatarBucket;
            return this;
        }

        public SetChatInfo createEmpty(int transactionId) {
            ObjectNode header = MessageFactory.newHeader(6, transactionId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            return new SetChatInfo(header, body);
        }

        public SetChatInfo build(int transactionId) {
            ObjectNode header = MessageFactory.newHeader(6, transactionId);
            // The header and body are created before the chat id check, and both are discarded
            // when the check fails.
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
			SetChatInfo setChatInfo = null;

            // Only null is rejected here, so an empty chat id passes, unlike builders that use
            // TextUtils.isEmpty.
            if (chatId != null) {
               body.put("chat_id", chatId);
				// With only a name set, the body is {"chat_id":…, "chat_name":…}; the avatar keys
				// are omitted rather than sent as null.
				if (chatName != null) {
					body.put("chat_name", chatName);
				}
				if (avatarId != null) {
					body.put("avatar_id", avatarId);
				}
				if (avatarBucket != null) {
					body.put("avatar_bucket", avatarBucket);
				}

                setChatInfo = new SetChatInfo(header, body);
            }
            return setChatInfo;
        }
    }

}
