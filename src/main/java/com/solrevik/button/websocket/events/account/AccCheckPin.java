/*
 * Builds an event of type 39 whose payload holds msisdn, pin and dev_id strings. The Builder's
 * with-methods can be chained in any order, and build then takes the sequence id and assembles the
 * header and body. build returns null if any of the three values is null or empty. buildEmpty
 * returns an event of the same type with no payload fields.
 */
package com.solrevik.button.websocket.events.account;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class AccCheckPin extends ButtonEvent{
    public AccCheckPin(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        this.type = 39;
    }

    static public class Builder {
        private String msisdn;
        private String pin;
        private String devId;

        public Builder withMsisdn(String msisdn){
            this.msisdn = msisdn;
            return this;
        }

        public Builder withPin(String pin){
            this.pin = pin;
            return this;
        }

        public Builder withDevId(String devId){
            this.devId = devId;
            return this;
        }

        public AccCheckPin build(int seqId){
            AccCheckPin checkPin = null;
            ObjectNode head = ButtonEventHelper.generateHeader(39, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            // All three values must be non-empty. For example, a builder given only msisdn and pin
            // returns null, and the header made above is discarded.
            if (!TextUtils.isEmpty(msisdn) && !TextUtils.isEmpty(pin) && !TextUtils.isEmpty(devId)){
                body.put("msisdn", msisdn);
                body.put("pin", pin);
                // The payload key is dev_id, not the builder's field name devId.
                body.put("dev_id", devId);
                checkPin = new AccCheckPin(head, body);
            }

            return checkPin;
        }

        public ButtonEvent buildEmpty(int seqId) {
            ObjectNode head = ButtonEventHelper.generateHeader(39, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new AccCheckPin(head, body);
        }
    }
}
