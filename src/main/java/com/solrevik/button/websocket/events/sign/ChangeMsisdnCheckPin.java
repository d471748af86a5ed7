/*
 * Builds the type 62 event, whose payload carries an optional pin. build pairs a versioned header
 * from ButtonEventHelper with a payload that holds "pin" only when withPin was given a non-null
 * value.
 */
package com.solrevik.button.websocket.events.sign;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class ChangeMsisdnCheckPin extends ButtonEvent {

	public ChangeMsisdnCheckPin(ObjectNode header, ObjectNode payload) {
		super(header, payload);
		// Kept equal to the code that build passes to generateHeader.
		this.type = 62;
	}

	public static class Builder {

		private String pin;

		public Builder() {

		}

		public Builder withPin(String pin) {
			this.pin = pin;
			return this;
		}

		public ChangeMsisdnCheckPin build(int ver) {

			ObjectNode headerNode = ButtonEventHelper.generateHeader(62, ver);

			ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);
			if (pin != null) {
				contentNode.put("pin", pin);
			}
			return new ChangeMsisdnCheckPin(headerNode, contentNode);
		}
	}
}
