/*
 * Builds the type 60 event. Its builder takes no fields and always yields a versioned header from
 * ButtonEventHelper plus an empty payload.
 */
package com.solrevik.button.websocket.events.sign;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class Logout extends ButtonEvent {

	public Logout(ObjectNode header, ObjectNode payload) {
		super(header, payload);
		// Must stay equal to the 60 given to generateHeader in build.
		this.type = 60;
	}

	public static class Builder {

		public Builder() {

		}


		public Logout build(int ver) {

			ObjectNode headerNode = ButtonEventHelper.generateHeader(60, ver);

			ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);
			return new Logout(headerNode, contentNode);
		}
	}
}
