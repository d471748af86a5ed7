/*
 * Builds an event of type 38 whose payload carries a single msisdn string. The Builder keeps the
 * value given to withMsisdn until build is called with a sequence id. build returns null instead
 * of an event when that value is null or empty. buildEmpty always returns an event with an empty
 * payload.
 */
package com.solrevik.button.websocket.events.account;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class AccCheckMsisdn extends ButtonEvent{
    public AccCheckMsisdn(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        this.type = 38;
    }

    static public class Builder {
        String msisdn;

        public AccCheckMsisdn build(int seqId){
            AccCheckMsisdn checkMsisdn = null;
            ObjectNode head = ButtonEventHelper.generateHeader(38, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            // TextUtils.isEmpty treats null and "" alike, so a builder that was never given an
            // msisdn returns null here and callers must check the result.
            if (!TextUtils.isEmpty(msisdn)){
                body.put("msisdn", msisdn);
                checkMsisdn = new AccCheckMsisdn(head, body);
            }
            return checkMsisdn;
        }

        public Builder withMsisdn(String msisdn){
            this.msisdn = msisdn;
            return this;
        }

        public ButtonEvent buildEmpty(int seqId) {
            ObjectNode head = ButtonEventHelper.generateHeader(38, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new AccCheckMsisdn(head, body);
        }
    }
}
