/*
 * Builds a code-83 message carrying up to two values, msisdn_a and msisdn_b, in its JSON body.
 */
package com.solrevik.button.websocket.request.call;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

/**
 * Request for msisdn
 */
public class MsisdnRequest extends Message2 {

    private MsisdnRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 83);
    }

    /**
     * Builder class for MsisdnRequest
     */
    public static class Builder {
        private String msisdnA;
        private String msisdnB;

        public Builder setMsisdnA(String msisdnA) {
            this.msisdnA = msisdnA;
            return this;
        }

        public Builder setMsisdnB(String msisdnB) {
            this.msisdnB = msisdnB;
            return this;
        }

        /**
         * Each value is optional and left out of the body when null, so with only A set the body
         * is {"msisdn_a": ...}, and with neither set it is empty.
         */
        public MsisdnRequest create(int requestId) {
            // The code 83 here has to agree with the one given to the private constructor.
            ObjectNode head = MessageFactory.newHeader(83, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            if (msisdnA != null) {
                body.put("msisdn_a", msisdnA);
            }
            if (msisdnB != null) {
                body.put("msisdn_b", msisdnB);
            }

            return new MsisdnRequest(head, body);
        }
    }
}
