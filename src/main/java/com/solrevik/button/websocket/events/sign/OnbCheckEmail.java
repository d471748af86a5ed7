/*
 * Builds the type 57 event, carrying an optional email and device id. build copies each non-null
 * value into a new payload, with the device id under "dev_id", next to a header from
 * ButtonEventHelper for the given version.
 */
package com.solrevik.button.websocket.events.sign;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class OnbCheckEmail extends ButtonEvent {

	public OnbCheckEmail(ObjectNode header, ObjectNode payload) {
		super(header, payload);
		this.type = 57;
	}

	public static class Builder {

		private String email;
		private String devId;

		public Builder() {

		}

		public Builder withEmail(String email) {
			this.email = email;
			return this;
		}

		public Builder withDevId(String devId) {
			this.devId = devId;
			return this;
		}


		public OnbCheckEmail build(int ver) {

			ObjectNode headerNode = ButtonEventHelper.generateHeader(57, ver);

			ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);
			// No format check is made on the email: any non-null string, even an empty one, is
			// sent as given.
			if (email != null) {
				contentNode.put("email", email);
			}
			if (devId != null) {
				contentNode.put("dev_id", devId);
			}
			return new OnbCheckEmail(headerNode, contentNode);
		}
	}
}
