/*
 * Builds the delete-friend event: the Builder stores one target and build sends it under the "to"
 * key, or returns null when it is missing.
 */
package com.solrevik.button.websocket.events.friends;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class DeleteFriend extends ButtonEvent{

    private DeleteFriend(ObjectNode header, ObjectNode payload) {
        super(header, payload);

        // Matches the code passed to generateHeader in both build methods.
        this.type = 25;
    }

    public static class Builder {
        /**
         * Package-private, so other classes in this package can set it directly without withToSeq.
         */
        String toSeq;

        public Builder withToSeq(String toSeq) {
            this.toSeq = toSeq;
            return this;
        }

        /**
         * Returns null for a null or "" target, as TextUtils.isEmpty covers both; otherwise the
         * body is {"to": toSeq}.
         */
        public DeleteFriend build(int requestId) {
            DeleteFriend result = null;

            if (!TextUtils.isEmpty(toSeq)) {
                ObjectNode header = ButtonEventHelper.generateHeader(25, requestId);
                ObjectNode message = new ObjectNode(JsonNodeFactory.instance);
                message.put("to", toSeq);

                result = new DeleteFriend(header, message);
            }

            return result;
        }

        /**
         * Header with an empty body, ignoring toSeq, so it never returns null.
         */
        public ButtonEvent buildEmpty(int requestId) {
            ObjectNode header = ButtonEventHelper.generateHeader(25, requestId);
            ObjectNode message = new ObjectNode(JsonNodeFactory.instance);

            return new DeleteFriend(header, message);
        }
    }
}
