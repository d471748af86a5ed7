/*
 * Builds lookup messages with code 21 that carry an optional email and an optional name prefix.
 * Each value is written only when non-null, so build never returns null and may send an empty
 * body.
 */
package com.solrevik.button.websocket.requests;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class EmailLookupRequest extends Message2 {

    private EmailLookupRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 21);
    }

    public static class EmailLookupRequestBuilder {

        private String email;
        private String namePrefix;

        public EmailLookupRequestBuilder() {
        }

        public EmailLookupRequest build(int trnId) {
            ObjectNode header = MessageFactory.newHeader(21, trnId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            if (email != null) {
                body.put("email", email);
            }

            if (namePrefix != null) {
                body.put("name_prefix", namePrefix);
            }

            return new EmailLookupRequest(header, body);
        }

        /**
         * The setters return void, unlike most builders here, so calls can't be chained.
         */
        public void setEmail(String email) {
            this.email = email;
        }

        public void setNamePrefix(String namePrefix) {
            this.namePrefix = namePrefix;
        }
    }
}
