/*
 * Builds the type 61 event, whose payload may hold msisdn and lang. The constructor is private, so
 * instances come only from Builder. The builder's setters store values, and build copies them into
 * a new payload node.
 */
package com.solrevik.button.websocket.events.sign;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class ChangeMsisdn extends ButtonEvent {

	private ChangeMsisdn(ObjectNode header, ObjectNode payload) {
		super(header, payload);
		this.type = 61;
	}

	public static class Builder {

		private String msisdn;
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

		/**
		 * Each null field is left out of the payload. A builder with nothing set therefore gives
		 * the same {} payload as buildEmpty.
		 */
		public ChangeMsisdn build(int ver) {

			ObjectNode headerNode = ButtonEventHelper.generateHeader(61, ver);

			ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);
			if (msisdn != null) {
				contentNode.put("msisdn", msisdn);
			}
			if (lang != null) {
				contentNode.put("lang", lang);
			}
			return new ChangeMsisdn(headerNode, contentNode);
		}

		/**
		 * Ignores any msisdn or lang already stored on the builder and always sends an empty
		 * payload.
		 */
		public ChangeMsisdn buildEmpty(int ver) {

			ObjectNode headerNode = ButtonEventHelper.generateHeader(61, ver);

			ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);

			return new ChangeMsisdn(headerNode, contentNode);
		}
	}
}
