/*
 * Builds the event with type code 63 and an empty JSON payload. Its builder pairs a header from
 * ButtonEventHelper, made for the caller's version, with a new empty object node.
 */
package com.solrevik.button.websocket.events.sign;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class CancelAccount extends ButtonEvent {

	public CancelAccount(ObjectNode header, ObjectNode payload) {
		super(header, payload);
		// Must match the 63 that build passes to generateHeader.
		this.type = 63;
	}

	public static class Builder {
		
		public Builder() {
			
		}

		public CancelAccount build(int ver) {

            ObjectNode headerNode = ButtonEventHelper.generateHeader(63, ver);

            ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);
            
			return new CancelAccount(headerNode, contentNode);
		}
	}
}
