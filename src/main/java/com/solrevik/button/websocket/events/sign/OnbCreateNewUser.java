/*
 * Builds the type 59 event, whose only payload field is an optional device id under "dev_id". If
 * withDevId is never called, or is given null, the payload is {}.
 */
package com.solrevik.button.websocket.events.sign;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class OnbCreateNewUser extends ButtonEvent {

	public OnbCreateNewUser(ObjectNode header, ObjectNode payload) {
		super(header, payload);
		// Must match the 59 that build passes to generateHeader.
		this.type = 59;
	}

	public static class Builder {

		private String devId;

		public Builder() {

		}

		public Builder withDevId(String devId) {
			this.devId = devId;
			return this;
		}


		/**
		 * Can be called again; each call creates new header and payload nodes.
		 */
		public OnbCreateNewUser build(int ver) {

			ObjectNode headerNode = ButtonEventHelper.generateHeader(59, ver);

			ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);
			if (devId != null) {
				contentNode.put("dev_id", devId);
			}
			return new OnbCreateNewUser(headerNode, contentNode);
		}
	}
}
