/*
 * Builds the typing-indicator event for a conversation. The Builder reduces the sender and the
 * recipients to their seq strings. build(id) sends the conversation id, the sender and the
 * recipient list, or returns null when any of them is missing. buildEmpty gives a header with an
 * empty payload.
 */
package com.solrevik.button.websocket.events;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.logger.ButtonLogger;

import java.util.ArrayList;
import java.util.List;

public class Typing extends ButtonEvent {

    public Typing(ObjectNode headerNode, ObjectNode messageNode) {
        super(headerNode, messageNode);
        // Sets type to 30, matching the value passed to generateHeader in both build methods.
        this.type = 30;
    }

    public static class Builder {

        private String fromUserSeq;
        private List<String> toUsersSeq;
        private String conversationItemExtId;

        public Builder withFromUser(UserItem fromUser) {
            if (fromUser == null) {
                fromUserSeq = null;
            } else {
                fromUserSeq = fromUser.getSeq();
            }
            return this;
        }

        /**
         * Null entries in the list are skipped, so a list holding only nulls becomes empty and
         * makes build return null. A null list clears any recipients set earlier.
         */
        public Builder withToUsers(List<UserItem> toUsers) {
            if (toUsers == null) {
                toUsersSeq = null;
            } else {
                toUsersSeq = new ArrayList<>();
                for (UserItem toUser : toUsers) {
                    if (toUser != null) {
                        toUsersSeq.add(toUser.getSeq());
                    }
                }
            }
            return this;
        }

        public Builder withConversationExtId(String conversationExtId) {
            this.conversationItemExtId = conversationExtId;
            return this;
        }

        public Typing buildEmpty(int id) {
            ObjectNode headerNode = ButtonEventHelper.generateHeader(30, id);
            ObjectNode payloadNode = new ObjectNode(JsonNodeFactory.instance);

            return new Typing(headerNode, payloadNode);
        }

        @Nullable
        public Typing build(int id) {
            // An empty or null sender seq, a null or empty recipient list, or a null conversation
            // id causes build to log the values and return null, so callers must handle a null
            // result.
            if (TextUtils.isEmpty(fromUserSeq) || toUsersSeq == null || toUsersSeq.size() == 0 || conversationItemExtId == null) {
                ButtonLogger.debug("Typing some missed: " + fromUserSeq + ", " + toUsersSeq + ", " + conversationItemExtId);
                return null;
            }

            ObjectNode headerNode = ButtonEventHelper.generateHeader(30, id);
            ObjectNode payloadNode = new ObjectNode(JsonNodeFactory.instance);

            payloadNode.put("chat_id", conversationItemExtId);
            payloadNode.put("from", fromUserSeq);

            // Recipients are written in list order, and a recipient whose seq is null is still
            // added, as a JSON null.
            ArrayNode arrayNode = new ArrayNode(JsonNodeFactory.instance);
            for(String userSeq : toUsersSeq) {
                arrayNode.add(userSeq);
            }
            payloadNode.set("to", arrayNode);

            return new Typing(headerNode, payloadNode);
        }
    }
}
