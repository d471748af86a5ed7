/*
 * Wraps an event of type 40 with a header from ButtonEventHelper.generateHeader and an empty
 * payload. The Builder holds no values, so build and buildEmpty produce the same content and
 * differ only in their declared return type.
 */
package com.solrevik.button.websocket.events.account;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class AccGetLineData extends ButtonEvent {
    public AccGetLineData(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        this.type = 40;
    }

    static public class Builder {
        /**
         * The sequence id goes straight into the header, and the payload stays an empty object.
         */
        public AccGetLineData build(int seqId) {
            ObjectNode head = ButtonEventHelper.generateHeader(40, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new AccGetLineData(head, body);
        }

        public ButtonEvent buildEmpty(int seqId) {
            ObjectNode head = ButtonEventHelper.generateHeader(40, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new AccGetLineData(head, body);
        }
    }
}
