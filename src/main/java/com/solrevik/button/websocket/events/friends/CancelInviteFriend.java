/*
 * Builds the cancel-invite event: the Builder holds a target and an optional type string, and
 * build turns them into a header plus a body with "to" and, when present, "type".
 */
package com.solrevik.button.websocket.events.friends;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class CancelInviteFriend extends ButtonEvent {
    private CancelInviteFriend(ObjectNode header, ObjectNode payload) {
        super(header, payload);

        // Kept equal to the code given to generateHeader in build and buildEmpty, so the event and
        // header agree.
        this.type = 53;
    }

    public static class Builder {
        private String to;
        private String type;

        /**
         * TextUtils.isEmpty treats null and "" alike, so with no target (or withTo("")) this
         * returns null and callers must check before sending. The "type" key is written only when
         * non-empty, so withType(null) and withType("") both leave it out of the body.
         */
        public CancelInviteFriend build(int requestId) {
            ObjectNode header;
            ObjectNode message;
            CancelInviteFriend result = null;
            if (!TextUtils.isEmpty(to)) {
                header = ButtonEventHelper.generateHeader(53, requestId);
                message = new ObjectNode(JsonNodeFactory.instance);
                message.put("to", to);
                if (!TextUtils.isEmpty(type)) {
                    message.put("type", type);
                }
                result = new CancelInviteFriend(header, message);
            }
            return result;
        }

        public Builder withTo(String seq) {
            to = seq;
            return this;
        }
        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Produces the header with an empty body whatever was set, so it never returns null.
         */
        public ButtonEvent buildEmpty(int requestId) {
            ObjectNode header = ButtonEventHelper.generateHeader(53, requestId);
            ObjectNode message = new ObjectNode(JsonNodeFactory.instance);

            return new CancelInviteFriend(header, message);
        }
    }
}
