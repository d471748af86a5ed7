/*
 * Builds code 26 messages that carry the recipient strings as a JSON array under "to". build
 * returns null only when no array was set. createEmpty gives a header with an empty body.
 */
package com.solrevik.button.websocket.requests;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class UndeleteFriendRequest extends Message2 {

	private UndeleteFriendRequest(ObjectNode header, ObjectNode body) {
		super(header, body, 26);
	}


	public static class UndeleteFriendRequestBuilder {

		String[] recipients;

		public UndeleteFriendRequestBuilder() {
		}

		public UndeleteFriendRequestBuilder setRecipients(String[] recipients) {
			this.recipients = recipients;
			return this;
		}

		public UndeleteFriendRequest build(int trnId) {
			UndeleteFriendRequest res = null;

			// Only null is rejected: an empty array yields "to":[], and null entries are added as
			// JSON nulls.
			if (recipients != null) {

				ArrayNode arr = new ArrayNode(JsonNodeFactory.instance);
				for (String item : recipients) {
					arr.add(item);
				}

				ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
				body.set("to", arr);
				// The header is built after the body, but the two don't depend on each other, so
				// the order can change freely.
				ObjectNode header = MessageFactory.newHeader(26, trnId);

				res = new UndeleteFriendRequest(header, body);
			}
			return res;
		}

		public Message2 createEmpty(int msgId) {
			ObjectNode header = MessageFactory.newHeader(26, msgId);
			ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

			return new UndeleteFriendRequest(header, body);
		}
	}

}
