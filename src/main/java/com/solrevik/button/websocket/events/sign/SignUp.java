/*
 * Builds the type 3 sign-up event. Email and cc go at the top level, first and last name go into a
 * nested "base" object as fname and lname, and lang comes from a locale string or the JVM default.
 */
package com.solrevik.button.websocket.events.sign;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

import java.util.Locale;

public class SignUp extends ButtonEvent {


	public SignUp(ObjectNode header, ObjectNode payload) {
		super(header, payload);
		this.type = 3;
	}

	public static class Builder {

		private String email;
		private String firstName;
		private String lastName;
		private String cc;
		private String locale;

		public Builder() {

		}

		/**
		 * The email is sent as given; unlike in SignIn, it is not lower-cased.
		 */
		public Builder withEmail(String email) {
			this.email = email;
			return this;
		}

		public Builder withFirstName(String firstName) {
			this.firstName = firstName;
			return this;
		}

		public Builder withLastName(String lastName) {
			this.lastName = lastName;
			return this;
		}

		public Builder withCc(String cc) {
			this.cc = cc;
			return this;
		}

		/**
		 * Accepts a tag such as "en-US" or "en_US", of which only the language part is used.
		 */
		public Builder withLocale(String locale) {
			this.locale = locale;
			return this;
		}

		public SignUp build(int ver) {

			ObjectNode headerNode = ButtonEventHelper.generateHeader(3, ver);

			ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);
			if (email != null) {
				contentNode.put("email", email);
			}
			// base is attached even when both names are null, in which case the payload holds
			// "base": {}.
			ObjectNode baseObj = new ObjectNode(JsonNodeFactory.instance);
			if (firstName != null) {
				baseObj.put("fname", firstName);
			}
			if (lastName != null) {
				baseObj.put("lname", lastName);
			}

			contentNode.set("base", baseObj);

			if (cc != null) {
				contentNode.put("cc", cc);
			}

			// lang comes from the builder's locale, or else the JVM default locale; only two-letter
			// codes such as "en" are sent, and any other length leaves lang out.
			Locale localeObject = locale != null ? Locale.forLanguageTag(locale.replace('_', '-')) : Locale.getDefault();
			if (localeObject != null) {
				String lang = localeObject.getLanguage();
				if (lang != null && lang.length() == 2) {
					contentNode.put("lang", lang);
				}
			}

			return new SignUp(headerNode, contentNode);
		}
	}
}
