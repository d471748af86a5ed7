/*
 * Builds the invite event: the Builder stores one target and build sends it as "to", or returns
 * null when the target is missing.
 */
package com.solrevik.button.websocket.events.friends;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class InviteFriend extends ButtonEvent{
    public InviteFriend(ObjectNode header, ObjectNode payload) {
        super(header, payload);

        this.type = 23;
    }

    public static class Builder {
        private String to;

        public InviteFriend build(int requestId) {
            InviteFriend result = null;

            // A null or "" target yields null instead of an event.
            if (!TextUtils.isEmpty(to)) {
                ObjectNode header = ButtonEventHelper.generateHeader(23, requestId);
                ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
                body.put("to", to);

                result = new InviteFriend(header, body);
            }

            return result;
        }

        /**
         * Returns void, unlike the chained setters in sibling builders, so it must be called as
         * its own statement.
         */
        public void withTo(String seq) {
            to = seq;
        }

        /**
         * Header with an empty body whatever target was set, so it never returns null.
         */
        public ButtonEvent buildEmpty(int requestId) {
            ObjectNode header = ButtonEventHelper.generateHeader(23, requestId);
            ObjectNode message = new ObjectNode(JsonNodeFactory.instance);

            return new InviteFriend(header, message);
        }
    }
}
