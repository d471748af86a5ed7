/*
 * Builds the type-7 websocket event that sends a chat id together with a list of user seqs. The
 * Builder takes the chat id directly or from a conversation's external id, and takes the users
 * either as UserItem objects or as seq strings, copying them into its own list. build returns null
 * unless both are present and the list is non-empty; buildEmpty returns an event with an empty
 * body.
 */
package com.solrevik.button.websocket.events.chat;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

import java.util.ArrayList;
import java.util.List;

public class AddNewUsersToChat extends ButtonEvent {

    /**
     * The constructor is private, so instances come only from the Builder.
     */
    private AddNewUsersToChat(final ObjectNode header, final ObjectNode payload) {
        super(header, payload);
        type = 7;
    }

    public static class Builder {

        private String chatId;
        private List<String> toUsersSeq;

        public Builder withChatId(final String chatId) {
            this.chatId = chatId;
            return this;
        }

        /**
         * A null conversation leaves any chat id set earlier unchanged, unlike withToUsers, where
         * null clears the list.
         */
        public Builder withConversation(final ConversationItem conversationItem) {
            if (conversationItem != null)
                this.chatId = conversationItem.getExtConversationId();

            return this;
        }

        public Builder withToUsers(final List<UserItem> userItems) {
            if (userItems == null)
                this.toUsersSeq = null;
            else {
                // A fresh list is made on each call. A later call therefore replaces rather than
                // appends, and later changes to the caller's list do not reach the builder.
                this.toUsersSeq = new ArrayList<>();
                for (final UserItem userItem : userItems) {
                    this.toUsersSeq.add(userItem.getSeq());
                }
            }

            return this;
        }

        public Builder withToUserSeqs(final List<String> userItemsSeqs) {
            if (userItemsSeqs == null)
                this.toUsersSeq = null;
            else {
                // Same copying rule as withToUsers, but the strings are taken as given rather than
                // read from UserItem.
                this.toUsersSeq = new ArrayList<>();
                for (final String userItemSeq : userItemsSeqs) {
                    this.toUsersSeq.add(userItemSeq);
                }
            }

            return this;
        }

        public AddNewUsersToChat buildEmpty(final int requestId) {
            final ObjectNode header = ButtonEventHelper.generateHeader(7, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            return new AddNewUsersToChat(header, body);
        }

        @Nullable
        public AddNewUsersToChat build(final int requestId) {
            final AddNewUsersToChat addNewUsersToChat;

            // For example, chat id "c1" with an empty list gives null, and chat id "" with ["u1"]
            // also gives null.
            if (TextUtils.isEmpty(chatId) || toUsersSeq == null || toUsersSeq.size() == 0)
                addNewUsersToChat = null;
            else {

                final ObjectNode header = ButtonEventHelper.generateHeader(7, requestId);
                final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

                body.put("chat_id", chatId);
                final ArrayNode arrayNode = new ArrayNode(JsonNodeFactory.instance);
                // Seqs go into the JSON array in list order.
                for (String toUser : toUsersSeq) {
                    arrayNode.add(toUser);
                }

                // The whole array is stored under the single key "user_id", even when it holds
                // several seqs.
                body.set("user_id", arrayNode);

                addNewUsersToChat = new AddNewUsersToChat(header, body);
            }

            return addNewUsersToChat;
        }
    }

}
