/*
 * Builds friend-removal messages with code 25 for a single target. build needs a non-empty to and
 * returns null otherwise, while createEmpty always gives a header with an empty body.
 */
package com.solrevik.button.websocket.requests;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

/**
 * Friend removal sent with code 25 to a single target.
 */
public class DeleteFriendRequest extends Message2 {

	private DeleteFriendRequest(ObjectNode header, ObjectNode body) {
		super(header, body, 25);
	}

	public static class DeleteFriendRequestBuilder {

		/**
		 * Package-private, so classes in the same package can set it without going through setTo.
		 */
		String to;

		public DeleteFriendRequestBuilder() {
		}

		public DeleteFriendRequestBuilder setTo(String to) {
			this.to = to;
			return this;
		}

		public DeleteFriendRequest build(int trnId) {
			DeleteFriendRequest res = null;

			// Both null and "" make build return null.
			if (!TextUtils.isEmpty(to)) {

				ObjectNode header = MessageFactory.newHeader(25, trnId);
				ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

				body.put("to", to);
				res = new DeleteFriendRequest(header, body);


			}

			return res;
		}

		/**
		 * Skips the to check and returns the Message2 supertype.
		 */
		public Message2 createEmpty(int trnId) {
			ObjectNode header = MessageFactory.newHeader(25, trnId);
			ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

			return new DeleteFriendRequest(header, body);
		}
	}

}
