/*
 * Builds the type 56 event with an optional cc and device id. build writes cc under "cc" and the
 * device id under "dev_id", skips any value that is null, and pairs the payload with a versioned
 * header.
 */
package com.solrevik.button.websocket.events.sign;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class OnbAutocheckMsisdn extends ButtonEvent {

	public OnbAutocheckMsisdn(ObjectNode header, ObjectNode payload) {
		super(header, payload);
		this.type = 56;
	}

	public static class Builder {

		private String cc;
		private String devId;

		public Builder() {

		}

		public Builder withCc(String cc) {
			this.cc = cc;
			return this;
		}

		public Builder withDevId(String devId) {
			this.devId = devId;
			return this;
		}

		public OnbAutocheckMsisdn build(int ver) {

			// The 56 here and the 56 in the constructor must agree.
			ObjectNode headerNode = ButtonEventHelper.generateHeader(56, ver);

			ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);
			if (cc != null) {
				contentNode.put("cc", cc);
			}
			if (devId != null) {
				contentNode.put("dev_id", devId);
			}
			// Each build call makes new header and payload nodes, so one builder can produce
			// several events.
			return new OnbAutocheckMsisdn(headerNode, contentNode);
		}
	}
}
