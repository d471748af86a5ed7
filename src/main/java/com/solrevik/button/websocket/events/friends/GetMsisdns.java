/*
 * Builds the event that sends a list of seqs, written into the body as "seqs" through
 * ButtonEvent.setStringArray, with a header from ButtonEventHelper.
 */
package com.solrevik.button.websocket.events.friends;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class GetMsisdns extends ButtonEvent {

    private GetMsisdns(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        this.type = 67;
    }

    public static class Builder {
        private String[] seqs;

        public Builder withSeqs(String[] seqs) {
            this.seqs = seqs;
            return this;
        }

        /**
         * Only a null array makes this return null; an empty array still builds an event with an
         * empty "seqs" list, unlike GetUsers, which also rejects empty arrays.
         */
        public GetMsisdns build(int requestId) {
            GetMsisdns result = null;

            if (seqs != null) {
                ObjectNode header = ButtonEventHelper.generateHeader(67, requestId);
                ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

                ButtonEvent.setStringArray(body, "seqs", seqs);

                result = new GetMsisdns(header, body);
            }

            return result;
        }
    }
}
