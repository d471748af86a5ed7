/*
 * Builds a code-87 message reporting a country code and a version string, each under its own key
 * in the JSON body.
 */
package com.solrevik.button.websocket.outbound;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class ClientVersionRequest extends Message2 {
    private ClientVersionRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 87);
    }

    public static class Builder {
        private String countryCode;
        private String version;

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        /**
         * Either value may be left unset; a null field is omitted from the body instead of being
         * sent as JSON null, so a builder with nothing set yields an empty body.
         */
        public ClientVersionRequest create(int requestId) {
            // Code 87 here matches the one given to the superclass constructor.
            ObjectNode header = MessageFactory.newHeader(87, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            if (countryCode != null) {
                body.put("cc", countryCode);
            }
            if (version != null) {
                body.put("version", version);
            }
            return new ClientVersionRequest(header, body);
        }
    }

}
