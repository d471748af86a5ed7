/*
 * Wraps an event of type 42 with a header from ButtonEventHelper.generateHeader and an empty
 * payload. The Builder holds no values, so build and buildEmpty produce identical content and
 * differ only in their declared return type.
 */
package com.solrevik.button.websocket.events.account;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class AccRechargeConfig extends ButtonEvent {
    public AccRechargeConfig(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        this.type = 42;
    }

    static public class Builder {
        /**
         * The sequence id is the only input; it goes into the header, and the body is left as an
         * empty object.
         */
        public AccRechargeConfig build(int seqId) {
            ObjectNode head = ButtonEventHelper.generateHeader(42, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new AccRechargeConfig(head, body);
        }

        public ButtonEvent buildEmpty(int seqId) {
            ObjectNode head = ButtonEventHelper.generateHeader(42, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new AccRechargeConfig(head, body);
        }
    }
}
