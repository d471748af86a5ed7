/*
 * Builds a request message with code 61. build(id) creates the header through
 * MessageFactory.newHeader with the same code and the caller's id and copies the set fields into
 * the body; buildEmpty(id) sends an empty body.
 */
package com.solrevik.button.websocket.request;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

/**
 * Request whose body carries optional msisdn and lang fields. Instances come only from
 * ChangeMsisdnRequestBuilder.
 */
public class ChangeMsisdnRequest extends Message2 {


    private ChangeMsisdnRequest(ObjectNode header, ObjectNode body) {
        // This 61 must match the code given to newHeader in both build methods below.
        super(header, body, 61);
    }

    public static class ChangeMsisdnRequestBuilder {

        private String msisdn;
        private String lang;

        /**
         * Each setter returns the builder for chaining; a second call replaces the earlier value.
         */
        public ChangeMsisdnRequestBuilder setMsisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        public ChangeMsisdnRequestBuilder setLang(String lang) {
            this.lang = lang;
            return this;
        }

        public ChangeMsisdnRequest build(int id) {

            ObjectNode header = MessageFactory.newHeader(61, id);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            // A null field is left out of the body instead of being written as JSON null.
            if (msisdn != null) {
                body.put("msisdn", msisdn);
            }

            if (lang != null) {
                body.put("lang", lang);
            }

            return new ChangeMsisdnRequest(header, body);
        }

        /**
         * Ignores msisdn and lang even when they were set, so the body is always the empty object.
         */
        public ChangeMsisdnRequest buildEmpty(int id) {

            ObjectNode header = MessageFactory.newHeader(61, id);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            return new ChangeMsisdnRequest(header, body);
        }
    }
}
