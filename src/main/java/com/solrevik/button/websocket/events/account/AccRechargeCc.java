/*
 * Builds a request of type 43 whose payload carries msisdn, amount, fname, lname, pan, cvv2, month
 * and year. The Builder turns the numeric cvv2, month and year into strings as they are set,
 * padding month to two digits. build copies every field into the payload without checking any of
 * them, so unlike the builders that validate input, it never returns null.
 */
package com.solrevik.button.websocket.events.account;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class AccRechargeCc extends ButtonEvent {
    public AccRechargeCc(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        type = 43;
    }

    static public class Builder {
        /**
         * Defaults to 0 and is written as 0 when withAmount is never called.
         */
        private long amount;
        private String fname;
        private String lname;
        private String msisdn;
        private String pan;
        private String cvv2;
        private String month;
        private String year;

        public Builder withMsisdn(String msisdn){
            this.msisdn = msisdn;
            return this;
        }

        public Builder withAmount(long amount){
            this.amount = amount;
            return this;
        }

        public Builder withPan(String pan){
            this.pan = pan;
            return this;
        }

        public Builder withFname(String fname){
            this.fname = fname;
            return this;
        }

        public Builder withLname(String lname){
            this.lname = lname;
            return this;
        }

        /**
         * The long is stored as its decimal text, which carries no leading zeros, so an input of 7
         * becomes "7".
         */
        public Builder withCvv2(long cvv2){
            this.cvv2 = "" + cvv2;
            return this;
        }

        /**
         * Single-digit months get a leading zero: 3 becomes "03", while 11 stays "11".
         */
        public Builder withMonth(int month){
            this.month = "" + month;
            if (this.month.length() == 1)
                this.month = "0" + this.month;
            return this;
        }

        /**
         * Unlike month, the year is stored exactly as its decimal text with no padding, so 9 stays
         * "9".
         */
        public Builder withYear(int year){
            this.year = "" + year;
            return this;
        }

        /**
         * No field is validated. A string field whose setter was never called is written as JSON
         * null by ObjectNode.put, and amount is written as 0.
         */
        public AccRechargeCc build(int seqId) {
            ObjectNode head = ButtonEventHelper.generateHeader(43, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            body.put("msisdn", msisdn);
            body.put("amount", amount);
            body.put("fname", fname);
            body.put("lname", lname);
            body.put("pan", pan);
            body.put("cvv2", cvv2);
            body.put("month", month);
            body.put("year", year);
            return new AccRechargeCc(head, body);
        }

        public ButtonEvent buildEmpty(int seqId) {
            ObjectNode head = ButtonEventHelper.generateHeader(43, seqId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new AccRechargeCc(head, body);
        }
    }
}
