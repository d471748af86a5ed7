/*
 * Builds the type 58 event, carrying an optional pin and device id. Null values are left out and
 * the device id is written as "dev_id". The header comes from ButtonEventHelper with code 58 and
 * the caller's version.
 */
package com.solrevik.button.websocket.events.sign;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class OnbCheckEmailPin extends ButtonEvent {

	public OnbCheckEmailPin(ObjectNode header, ObjectNode payload) {
		super(header, payload);
		this.type = 58;
	}

	public static class Builder {

		private String pin;
		private String devId;

		public Builder() {

		}

		public Builder withPin(String pin) {
			this.pin = pin;
			return this;
		}

		public Builder withDevId(String devId) {
			this.devId = devId;
			return this;
		}

		public OnbCheckEmailPin build(int ver) {

			ObjectNode headerNode = ButtonEventHelper.generateHeader(58, ver);

			ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);

			// The pin is kept as a string, so leading zeros, as in "0042", reach the payload
			// unchanged.
			if (pin != null) {
				contentNode.put("pin", pin);
			}
			if (devId != null) {
				contentNode.put("dev_id", devId);
			}

			return new OnbCheckEmailPin(headerNode, contentNode);
		}
	}
}
