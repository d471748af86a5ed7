/*
 * Builds sequence messages with code 67 that pass the seqs array to putArray under "seqs". build
 * rejects only a null array, so an empty array still produces a message, unlike the fetch
 * builder's length check.
 */
package com.solrevik.button.websocket.requests;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class MessageSeqRequest extends Message2 {

    private MessageSeqRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 67);
    }

    public static class MessageSeqRequestBuilder {

        String[] seqs;

        public MessageSeqRequestBuilder() {
        }

        public MessageSeqRequestBuilder setSeqs(String[] seqs) {
            this.seqs = seqs;
            return this;
        }

        public MessageSeqRequest build(int trnId) {
            MessageSeqRequest res = null;

            if (seqs != null) {

                ObjectNode header = MessageFactory.newHeader(67, trnId);
                ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

                putArray(body, "seqs", seqs);

                res = new MessageSeqRequest(header, body);
            }
            return res;
        }
    }
}
