/*
 * Builds an event of type 46 whose payload carries msisdn, nlsessionid, token and payerid strings,
 * gathered through the Builder's chained setters. build needs all four to be non-empty; if any is
 * null or "", it returns null, so callers must check the result before using it. buildEmpty skips
 * this check and returns an event of the same type with an empty payload.
 */
package com.solrevik.button.websocket.events.account;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class AccRechargePpalEnd extends ButtonEvent {
    public AccRechargePpalEnd(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        type = 46;
    }

    static public class Builder {
        private String msisdn;
        private String nlsSessionId;
        private String token;
        private String payerId;

        public Builder withMsisdn(String msisdn){
            this.msisdn = msisdn;
            return this;
        }

        public Builder withNlsSessionId(String nlsSessionId){
            this.nlsSessionId = nlsSessionId;
            return this;
        }

        public Builder withToken(String token){
            this.token = token;
            return this;
        }

        public Builder withPayerId(String payerId){
            this.payerId = payerId;
            return this;
        }

        public AccRechargePpalEnd build(int seqId) {
            AccRechargePpalEnd rechargePpalEnd = null;
            ObjectNode head = ButtonEventHelper.generateHeader(46, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            // TextUtils.isEmpty is true for both null and "". For example, a builder on which
            // withPayerId was never called fails here, and build returns null.
            if (!TextUtils.isEmpty(msisdn) && !TextUtils.isEmpty(nlsSessionId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(payerId)){
                body.put("msisdn", msisdn);
                // The payload keys are all lowercase and differ from the field names: nlsSessionId
                // is sent as nlsessionid, and payerId as payerid.
                body.put("nlsessionid", nlsSessionId);
                body.put("token", token);
                body.put("payerid", payerId);
                rechargePpalEnd = new AccRechargePpalEnd(head, body);
            }

            return rechargePpalEnd;
        }

        public ButtonEvent buildEmpty(int seqId) {
            ObjectNode head = ButtonEventHelper.generateHeader(46, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new AccRechargePpalEnd(head, body);
        }
    }
}
