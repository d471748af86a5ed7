/*
 * Builds the type 41 event with an optional email and a lang field. The lang comes from the JVM
 * default locale, not from the builder.
 */
package com.solrevik.button.websocket.events.sign;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

import java.util.Locale;

public class ResetPassword extends ButtonEvent {

	public ResetPassword(ObjectNode header, ObjectNode payload) {
		super(header, payload);
		this.type = 41;
	}

	public static class Builder {

		private String email;

		public Builder() {

		}

		public Builder withEmail(String email) {
			this.email = email;
			return this;
		}

		public ResetPassword build(int ver) {

			ObjectNode headerNode = ButtonEventHelper.generateHeader(41, ver);

			ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);
			if (email != null) {
				contentNode.put("email", email);
			}
			// lang is added only for two-letter language codes. A default of en_US sends "en",
			// while a three-letter code such as "fil" or an empty language leaves lang out.
			Locale localeObject = Locale.getDefault();
			if (localeObject != null) {
				String lang = localeObject.getLanguage();
				if (lang != null && lang.length() == 2) {
					contentNode.put("lang", lang);
				}
			}

			return new ResetPassword(headerNode, contentNode);
		}
	}
}
