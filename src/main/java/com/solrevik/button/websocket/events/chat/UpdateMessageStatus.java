/*
 * Builds the event that reports a status for one message. The Builder holds a message id and a
 * status string, and build puts both into the JSON body under a header of type 9.
 */
package com.solrevik.button.websocket.events.chat;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class UpdateMessageStatus extends ButtonEvent {

    public UpdateMessageStatus(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        this.type = 9;
    }

    public static class Builder {
        private String msgId;
        /**
         * Default status, sent when withStatus is never called.
         */
        private String status = "d";

        public Builder() {
        }

        public Builder withMessageId(String messageId) {
            this.msgId = messageId;
            return this;
        }

        public Builder withStatus(String status) {
            this.status = status;
            return this;
        }

        public UpdateMessageStatus buildEmpty(int transactionId) {
            ObjectNode header = ButtonEventHelper.generateHeader(9, transactionId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new UpdateMessageStatus(header, body);
        }

        /**
         * Nothing is checked, so build never returns null, and Jackson writes a null id or status
         * as JSON null.
         */
        public UpdateMessageStatus build(int transactionId) {
            ObjectNode header = ButtonEventHelper.generateHeader(9, transactionId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            body.put("msg_id", msgId);
            body.put("status", status);

            return new UpdateMessageStatus(header, body);
        }

    }
}
