/*
 * Builds an event of type 45 whose payload carries msisdn, amount and total. The Builder collects
 * these through chained setters, and build takes the sequence id. build returns null when msisdn
 * is null or empty. buildEmpty returns an event with no payload fields.
 */
package com.solrevik.button.websocket.events.account;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class AccRechargePpalStart extends ButtonEvent{
    public AccRechargePpalStart(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        type = 45;
    }

    static public class Builder {
        /**
         * Both numeric fields default to 0 when their setters are not called.
         */
        private long amount;
        private String msisdn;
        private long total;

        public Builder withMsisdn(String msisdn){
            this.msisdn = msisdn;
            return this;
        }

        public Builder withAmount(long amount){
            this.amount = amount;
            return this;
        }

        public Builder withTotal(long total){
            this.total = total;
            return this;
        }

        public AccRechargePpalStart build(int seqId) {
            AccRechargePpalStart rechargePpalStart = null;
            ObjectNode head = ButtonEventHelper.generateHeader(45, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            // Only msisdn is checked; amount and total are written even when unset. A builder
            // given just an msisdn therefore yields a payload with that msisdn, amount 0 and total
            // 0.
            if (!TextUtils.isEmpty(msisdn)){
                body.put("msisdn", msisdn);
                body.put("amount", amount);
                body.put("total", total);
                rechargePpalStart = new AccRechargePpalStart(head, body);
            }
            return rechargePpalStart;
        }

        public ButtonEvent buildEmpty(int seqId) {
            ObjectNode head = ButtonEventHelper.generateHeader(45, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new AccRechargePpalStart(head, body);
        }
    }
}
