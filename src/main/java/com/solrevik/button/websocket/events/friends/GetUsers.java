/*
 * Builds the event that sends one or more seqs under "seqs"; the Builder takes either a whole
 * array or a single value wrapped into one.
 */
package com.solrevik.button.websocket.events.friends;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class GetUsers extends ButtonEvent{

    private GetUsers(ObjectNode header, ObjectNode payload) {
        super(header, payload);

        this.type = 17;
    }


    public static class Builder {
        private String[] seqs;

        public GetUsers build(int requestId) {
            GetUsers result = null;

            // Both a null and a zero-length array give null, so callers must check the result
            // before sending.
            if (seqs != null && seqs.length != 0) {
                ObjectNode header = ButtonEventHelper.generateHeader(17, requestId);
                ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

                ButtonEvent.setStringArray(body, "seqs", seqs);

                result = new GetUsers(header, body);
            }

            return result;
        }

        /**
         * Returns void, so calls cannot be chained. Replaces any array set earlier, and even a
         * null seq gives length 1, so build goes ahead.
         */
        public void withOneSeq(String seq) {
            this.seqs = new String[]{seq};
        }

        public void withSeqs(String[] seqs) {
            this.seqs = seqs;
        }
    }
}
