/*
 * Builds the user-search event, sending an "email" and a "name_prefix" when each is set, with a
 * header from ButtonEventHelper.
 */
package com.solrevik.button.websocket.events.friends;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class SearchUser extends ButtonEvent{
    public SearchUser(ObjectNode header, ObjectNode payload) {
        super(header, payload);

        this.type = 21;
    }

    public static class Builder {
        private String email;
        private String prefix;

        /**
         * Never returns null; with neither field set the body is an empty object, and with both
         * set both keys are sent.
         */
        public SearchUser build(int requestId) {
            ObjectNode header = ButtonEventHelper.generateHeader(21, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            // The null checks leave the key out entirely, whereas an empty string is still sent.
            if (email != null) {
                body.put("email", email);
            }
            if (prefix != null) {
                body.put("name_prefix", prefix);
            }
            return new SearchUser(header, body);
        }

        /**
         * These setters return void, so unlike most sibling builders they cannot be chained.
         */
        public void withEmail(String email) {
            this.email = email;
        }

        public void withPrefix(String prefix) {
            this.prefix = prefix;
        }
    }

}
