/*
 * Builds outbound status messages sent with code 9. A MessageStatusBuilder collects a message id,
 * a status string and an author. build wraps a header from MessageFactory and a JSON body holding
 * those values into a MessageStatus. createEmpty gives the same code and header with an empty
 * body.
 */
package com.solrevik.button.websocket.outbound;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;
import com.jaldatro.common.log.Logger;

public class MessageStatus extends Message2
{

	/**
	 * Private, so instances come only from the nested builder, which passes the same code 9 here
	 * and to the header.
	 */
	private MessageStatus(ObjectNode header, ObjectNode body) {
		super(header, body, 9);
	}


	public static class MessageStatusBuilder {

		private String msgId;
		/**
		 * Used when setStatus is never called; setStatus(null) replaces it with null.
		 */
		private String status = "d";
		private String author;

		public MessageStatusBuilder() {
		}

		public MessageStatusBuilder setMsgId(String msgId) {
			this.msgId = msgId;
			return this;
		}

		public MessageStatusBuilder setStatus(String status) {
			this.status = status;
			return this;
		}

		public MessageStatusBuilder setAuthor(String author) {
			this.author = author;
			return this;
		}

		public MessageStatus createEmpty(int trnId) {
			ObjectNode header = MessageFactory.newHeader(9, trnId);
			ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

			return new MessageStatus(header, body);
		}

		public MessageStatus build(int trnId) {
			ObjectNode header = MessageFactory.newHeader(9, trnId);
			ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

			body.put("msg_id", msgId);
			body.put("status", status);
			// The author key is optional in the body: when it is absent, the key is left out and
			// an error is logged, but the message is still built and returned.
			if (author != null) {
				body.put("author", author);
			} else {
				Logger.error("No author for %s", msgId);
			}

			return new MessageStatus(header, body);
		}
	}

}
