/*
 * Builds the outgoing friend-accept event: the Builder gathers from, to and accept through chained
 * setters, and build pairs a ButtonEventHelper header with a body holding all three.
 */
package com.solrevik.button.websocket.events.friends;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class AcceptFriend extends ButtonEvent{
    private AcceptFriend(ObjectNode header, ObjectNode payload) {
        super(header, payload);

        // This type code must match the one passed to generateHeader in build and buildEmpty, or
        // the event and its header disagree.
        this.type = 24;
    }

    public static class Builder {
        private String from;
        private String to;
        private boolean accept;


        /**
         * Writes every field with no checks, so an accept that was never set goes out as false.
         */
        public AcceptFriend build(int requestId) {
            ObjectNode header = ButtonEventHelper.generateHeader(24, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            body.put("to", to);
            body.put("from", from);
            body.put("accept", accept);

            return new AcceptFriend(header, body);
        }

        public Builder withFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder withTo(String to) {
            this.to= to;
            return this;
        }

        public Builder withAccept(boolean accept) {
            this.accept= accept;
            return this;
        }

        /**
         * Same header code, but the body is left empty and any values set on the builder are
         * ignored.
         */
        public ButtonEvent buildEmpty(int requestId) {
            ObjectNode header = ButtonEventHelper.generateHeader(24, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            return new AcceptFriend(header, body);
        }
    }
}
