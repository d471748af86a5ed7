/*
 * Builds the type 54 event with an optional msisdn, device id and language. The constructor is
 * private, so events come only from Builder. build adds each non-null value to a new payload, with
 * the device id as "dev_id".
 */
package com.solrevik.button.websocket.events.sign;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class OnbCheckMsisdn extends ButtonEvent {

	private OnbCheckMsisdn(ObjectNode header, ObjectNode payload) {
		super(header, payload);
		this.type = 54;
	}

	public static class Builder {

		private String msisdn;
		private String devId;
		private String lang;

		public Builder() {

		}

		public Builder withMsisdn(String msisdn) {
			this.msisdn = msisdn;
			return this;
		}

		public Builder withLang(String lang) {
			this.lang = lang;
			return this;
		}

		public Builder withDevId(String devId) {
			this.devId = devId;
			return this;
		}


		public OnbCheckMsisdn build(int ver) {

			ObjectNode headerNode = ButtonEventHelper.generateHeader(54, ver);

			ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);
			if (msisdn != null) {
				contentNode.put("msisdn", msisdn);
			}
			if (devId != null) {
				contentNode.put("dev_id", devId);
			}
			// Unlike ResetPassword and SignUp, lang is sent as given, with no locale fallback and
			// no length check.
			if (lang != null) {
				contentNode.put("lang", lang);
			}
			return new OnbCheckMsisdn(headerNode, contentNode);
		}
	}
}
