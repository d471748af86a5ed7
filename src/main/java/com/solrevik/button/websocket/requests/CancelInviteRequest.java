/*
 * Builds code 53 messages aimed at one target. build needs a non-empty to and adds type only when
 * that is non-empty; otherwise it returns null. createEmpty gives a header with an empty body.
 */
package com.solrevik.button.websocket.requests;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

/**
 * Withdraws an invitation to a user (cancel invite, code 53).
 */
public class CancelInviteRequest extends Message2 {

    private CancelInviteRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 53);
    }

    public static class CancelInviteRequestBuilder {

        private String to;
		private String type;

        /**
         * With to "x" and type "", the body is {"to":"x"}; with to null or "", build returns null.
         */
        public CancelInviteRequest build(int transactionId) {
            CancelInviteRequest res = null;

            if (!TextUtils.isEmpty(to)) {

                ObjectNode header = MessageFactory.newHeader(53, transactionId);
                ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

                body.put("to", to);
				// An empty type is treated like null and omitted.
				if (!TextUtils.isEmpty(type)) {
					body.put("type", type);
				}
                res = new CancelInviteRequest(header, body);
            }

            return res;
        }


        public CancelInviteRequestBuilder setTo(String to) {
            this.to = to;
            return this;
        }

		public CancelInviteRequestBuilder setType(String type) {
			this.type = type;
			return this;
		}

		/**
		 * Unlike build, this skips the to check and returns a Message2 with an empty body.
		 */
		public Message2 createEmpty(int transactionId) {
			ObjectNode header = MessageFactory.newHeader(53, transactionId);
			ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

			return new CancelInviteRequest(header, body);
		}
    }
}
