/*
 * Builds fetch messages with code 17 that pass an array of sequence strings to putArray under
 * "seqs". build requires at least one element and returns null otherwise. setSeq is shorthand for
 * a single value.
 */
package com.solrevik.button.websocket.requests;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class MessageFetchRequest extends Message2 {

    private MessageFetchRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 17);

    }

    public static class MessageFetchRequestBuilder {

        String[] seqs;

        public MessageFetchRequestBuilder() {

        }

        public MessageFetchRequest build(int trnId) {
            MessageFetchRequest res = null;

            // Both a null array and an empty one make build return null.
            if (seqs != null && seqs.length != 0) {

                ObjectNode header = MessageFactory.newHeader(17, trnId);
                ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

                putArray(body, "seqs", seqs);
                res = new MessageFetchRequest(header, body);


            }

            return res;
        }


        /**
         * Replaces any earlier array with a one-element array, so setSeq after setSeqs keeps only
         * this value.
         */
        public void setSeq(String seq) {
            this.seqs = new String[]{seq};
        }

        public void setSeqs(String[] seqs) {
            this.seqs = seqs;
        }
    }

}
