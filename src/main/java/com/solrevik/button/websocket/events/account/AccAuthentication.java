/*
 * Wraps an event of type 37 made from a JSON header and payload. The nested Builder takes only a
 * sequence id: it gets the header from ButtonEventHelper.generateHeader(37, seqId) and pairs it
 * with a new, empty payload object.
 */
package com.solrevik.button.websocket.events.account;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class AccAuthentication extends ButtonEvent {
    public AccAuthentication(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        this.type = 37;
    }

    static public class Builder {
        public AccAuthentication build(int seqId) {
            ObjectNode head = ButtonEventHelper.generateHeader(37, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new AccAuthentication(head, body);
        }

        /**
         * Builds the same header and empty payload as build, but is declared to return the base
         * ButtonEvent type.
         */
        public ButtonEvent buildEmpty(int seqId) {
            ObjectNode head = ButtonEventHelper.generateHeader(37, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new AccAuthentication(head, body);
        }
    }
}
