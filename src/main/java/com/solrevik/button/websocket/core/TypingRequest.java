package com.solrevik.button.websocket.core;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.db.model.UserItem;
import com.jaldatro.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Typing notification. The code 30 is passed both here and to every header the builder makes, so
 * change them together.
 */
public class TypingRequest extends Message2 {

    public TypingRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 30);
    }

    /**
     * Builder class for TypingRequest
     */
    public static class Builder {
        private String from = null;
        private List<String> to = null;
        private String chatId;

        /**
         * String id of the user who in the chat is typing
         *
         * @param me user contact
         * @return builder
         */
        public Builder setFrom(UserItem me) {
            // A null user clears the sender, and createIfValid then returns null.
            if (me == null) {
                this.from = null;
            } else {
                this.from = me.getDisplayName();
            }
            return this;
        }

        /**
         * List of contacts
         *
         * @param to contacts
         * @return builder
         */
        public Builder setTo(List<UserItem> to) {
            if (to == null) {
                this.to = null;
            } else {
                // Null entries are dropped. A list of only nulls leaves an empty list, which
                // createIfValid rejects.
                this.to = new ArrayList<>();
                for (UserItem userItem : to) {
                    if (userItem != null) {
                        this.to.add(userItem.getDisplayName());
                    }
                }
            }
            return this;
        }

        /**
         * String chat id
         *
         * @param chatId id
         * @return builder
         */
        public Builder setChatId(String chatId) {
            this.chatId = chatId;
            return this;
        }

        /**
         * Creates TypingRequest
         *
         * @param requestId request id
         * @return message
         */
        public TypingRequest create(int requestId) {
            // Only a header and an empty body are built; from, to and chat id are not written.
            ObjectNode head = MessageFactory.newHeader(30, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new TypingRequest(head, body);
        }

        /**
         * Creates message if from, to and chat id are not null or empty
         *
         * @param requestId request id
         * @return message or null
         */
        public TypingRequest createIfValid(int requestId) {
            TypingRequest result = null;
            // An empty sender is refused, but for chat id only null is checked, so an empty chat
            // id passes.
            if (!TextUtils.isEmpty(from) && to != null && to.size() != 0 && chatId != null) {
                ObjectNode head = MessageFactory.newHeader(30, requestId);
                ObjectNode body = new ObjectNode(JsonNodeFactory.instance);


                body.put("chat_id", this.chatId);
                body.put("from", this.from);

                // to
                ArrayNode to = new ArrayNode(JsonNodeFactory.instance);
                for ( String t : this.to ) {
                    to.add(t);
                }
                body.set("to", to);

                result = new TypingRequest(head, body);
            } else {
                // Logs the values and returns null instead of throwing, so callers must check the
                // result.
                Logger.log("Typing some missed: " + from + ", " + to + ", " + chatId);
            }
            return result;
        }
    }
}
