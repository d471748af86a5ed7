/*
 * Builds friend-request replies with code 24. build always writes the builder's to, from and
 * accept values into the body, with no check for missing ones. createEmpty returns the same code
 * with an empty body.
 */
package com.solrevik.button.websocket.requests;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class AcceptFriendRequest extends Message2 {

	private AcceptFriendRequest(ObjectNode header, ObjectNode body) {
		super(header, body, 24);
	}

	public static class AcceptFriendRequestBuilder {

		private String from;
		private String to;
		/**
		 * A primitive field, so it defaults to false and a reply built without setAccept(true)
		 * carries accept false.
		 */
		private boolean accept;

		public AcceptFriendRequest build(int msgId) {
			ObjectNode header = MessageFactory.newHeader(24, msgId);
			ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

			// Jackson stores a null string as a JSON null node, so an unset to or from is sent as
			// null rather than left out.
			body.put("to", to);
			body.put("from", from);
			body.put("accept", accept);
			return new AcceptFriendRequest(header, body);
		}


		public AcceptFriendRequestBuilder setFrom(String from) {
			this.from = from;
			return this;
		}


		public AcceptFriendRequestBuilder setTo(String to) {
			this.to = to;
			return this;
		}


		public AcceptFriendRequestBuilder setAccept(boolean accept) {
			this.accept = accept;
			return this;
		}

		/**
		 * The return type is Message2, so callers lose the concrete type.
		 */
		public Message2 createEmpty(int msgId) {
			ObjectNode header = MessageFactory.newHeader(24, msgId);
			ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

			return new AcceptFriendRequest(header, body);
		}
	}

}
