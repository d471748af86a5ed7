/*
 * Builds invitation messages with code 23 for a single target. build needs a non-empty to and
 * returns null otherwise, while createEmpty gives a header with an empty body.
 */
package com.solrevik.button.websocket.requests;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

/**
 * Invitation to a user (Invite User, code 23).
 */
public class InviteUserRequest extends Message2 {

    private InviteUserRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 23);
    }

    public static class InviteUserRequestBuilder {

        private String to;

        public InviteUserRequest build(int transactionId) {
            InviteUserRequest res = null;

            // Both null and "" make build return null, so callers must check the result.
            if (!TextUtils.isEmpty(to)) {

                ObjectNode header = MessageFactory.newHeader(23, transactionId);
                ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

                body.put("to", to);
                res = new InviteUserRequest(header, body);
            }

            return res;
        }


        /**
         * Returns void, so unlike most builders here it can't be chained.
         */
        public void setTo(String to) {
            this.to = to;
        }

		public Message2 createEmpty(int transactionId) {
			ObjectNode header = MessageFactory.newHeader(23, transactionId);
			ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

			return new InviteUserRequest(header, body);
		}
    }
}
