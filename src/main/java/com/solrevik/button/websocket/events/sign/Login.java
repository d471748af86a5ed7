/*
 * Builds the type 1 event from optional builder fields, writing each into the payload under its
 * wire key (dev_id, signin_type, cver) only when it is set. It then logs the payload with the
 * secret stripped and returns the event. Each field marks "unset" in its own way: null for the
 * strings and cVer, -1 for ts, and any value not above zero for step.
 */
package com.solrevik.button.websocket.events.sign;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class Login extends ButtonEvent {

    public Login(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        this.type = 1;
    }

    public static class Builder {

        private String seq;
        /**
         * -1 marks "no timestamp". build sends ts for any value above -1, so 0 is sent.
         */
        private long ts = -1;
        private String secret;
        /**
         * Defaults to 0, which build treats as unset, as it does any negative value.
         */
        private int step;
        private String devId;
        private String signInType;
        /**
         * Boxed so that null can mean unset, which still lets 0 be sent as cver.
         */
        private Integer cVer;

        public Builder() {

        }

        public Builder withSeq(String seq){
            this.seq = seq;
            return this;
        }

        public Builder withDevId(String devId){
            this.devId = devId;
            return this;
        }

        public Builder withTimestamp(long ts){
            this.ts = ts;
            return this;
        }

        public Builder withSecret(String secret){
            this.secret = secret;
            return this;
        }

        public Builder withStep(int step){
            this.step = step;
            return this;
        }

        public Builder withSignInType(String signInType){
            this.signInType = signInType;
            return this;
        }

        public Builder withCVer(int cVer){
            this.cVer = cVer;
            return this;
        }

        public Login build(int ver) {

            ObjectNode headerNode = ButtonEventHelper.generateHeader(1, ver);

            ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);
            if(seq != null) {
                contentNode.put("seq", seq);
            }
            // For example, ts=0 passes and is sent, while ts=-1 and ts=-5 are left out.
            if(ts > -1) {
                contentNode.put("ts", ts);
            }
            if(secret != null) {
                contentNode.put("secret", secret);
            }
            if(step > 0) {
                contentNode.put("step", step);
            }
            if(devId != null) {
                contentNode.put("dev_id", devId);
            }
            if(signInType != null) {
                contentNode.put("signin_type", signInType);
            }
            if(cVer != null) {
                contentNode.put("cver", cVer);
            }

            // the secret is kept out of the log
            ObjectNode loggedNode = contentNode.deepCopy();
            loggedNode.remove("secret");
            ButtonLogger.info("LOG LOG: " + loggedNode.toString());

            return new Login(headerNode, contentNode);
        }
    }
}
