/*
 * Builds a code-7 message that pairs a chat id with a list of user ids. The builder gathers the
 * ids either from contacts' display names or from plain strings, copying them into its own list,
 * and createIfValid writes them into the body only when both parts are present.
 */
package com.solrevik.button.websocket.outbound;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

import java.util.ArrayList;
import java.util.List;

public class ChatUsersRequest extends Message2 {

    private ChatUsersRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 7);
    }

    public static class Builder {
        private String chatId;
        private List<String> userIds;

        public Builder setChatId(String chatId) {
            this.chatId = chatId;
            return this;
        }

        /**
         * Each contact contributes its display name; a null list clears any ids set before.
         */
        public Builder setContacts(List<UserItem> userItems) {
            if (userItems == null) {
                userIds = null;
            } else {
                userIds = new ArrayList<>();
                for ( UserItem userItem : userItems ) {
                    userIds.add(userItem.getDisplayName());
                }
            }
            return this;
        }

        /**
         * The strings are copied into a new list, so later changes to the caller's list do not
         * reach the request.
         */
        public Builder setUserIds(List<String> strings) {
            if (strings == null) {
                userIds = null;
            } else {
                userIds = new ArrayList<>();
                for ( String userId : strings ) {
                    userIds.add(userId);
                }
            }
            return this;
        }

        /**
         * Yields an empty body whatever the builder holds; only createIfValid writes the chat id
         * and ids.
         */
        public ChatUsersRequest create(int requestId) {
            ObjectNode head = MessageFactory.newHeader(7, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new ChatUsersRequest(head, body);
        }

        public ChatUsersRequest createIfValid(int requestId) {
            ChatUsersRequest result = null;
            // Returns null when the chat id is null or empty, or the id list is null or empty;
            // e.g. chat "c1" with no ids gives null.
            if (!TextUtils.isEmpty(chatId) && userIds != null && userIds.size() != 0) {
                ObjectNode head = MessageFactory.newHeader(7, requestId);
                ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
                body.put("chat_id", this.chatId);
                ArrayNode ar = new ArrayNode(JsonNodeFactory.instance);
                for ( String t : this.userIds ) {
                    ar.add(t);
                }
                body.set("user_id", ar);
                result = new ChatUsersRequest(head, body);
            }
            return result;
        }
    }

}
