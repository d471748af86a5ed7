/*
 * Builds the type 2 sign-in event from an optional email, secret, numeric Facebook id, token, step
 * and cc. A sign-in type string is also required, and build always writes it as signin_type. The
 * builder lower-cases the email when it is set and parses the Facebook id into a number at build
 * time.
 */
package com.solrevik.button.websocket.events.sign;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class SignIn extends ButtonEvent {

	public static final String EMAIL_SIGN_IN = "email";
	public static final String FB_SIGN_IN = "fb";

	public SignIn(ObjectNode header, ObjectNode payload) {
		super(header, payload);
		this.type = 2;
	}

	public static class Builder {

		private String email;
		private String secret;
		private String fbId;
		private String fbToken;

		private int step;
		private String cc;
		private String type;

		public Builder() {

		}

		public Builder withEmail(String email) {
			if(email != null) {
				this.email = email.toLowerCase();
			} else {
				this.email = null;
			}
			return this;
		}

		public Builder withSecret(String secret) {
			this.secret = secret;
			return this;
		}

		public Builder withFbCreds(String userId, String token) {
			this.fbId = userId;
			this.fbToken = token;
			return this;
		}

		public Builder withStep(int step) {
			this.step = step;
			return this;
		}

		public Builder withCc(String cc) {
			this.cc = cc;
			return this;
		}

		/**
		 * Returns null instead of an event when type is null, so callers must check the result.
		 */
		public SignIn build(int ver, String type) {

			if(type == null) {
				return null;
			}

			ObjectNode headerNode = ButtonEventHelper.generateHeader(2, ver);
			ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);

			if(this.email != null) {
				contentNode.put("email", this.email);
			}
			if(this.secret != null) {
				contentNode.put("secret", this.secret);
			}
			if(this.fbId != null) {
				try {
					// A non-numeric id such as "abc" throws; the exception is logged and fb_id is
					// omitted. The event is still built, and fb_token is still sent.
					long id = Long.parseLong(this.fbId);
					contentNode.put("fb_id", id);
				}catch (Exception ex) {
					ButtonLogger.exception(ex);
				}
			}
			if(this.fbToken != null) {
				contentNode.put("fb_token", this.fbToken);
			}
			if(this.step > 0) {
				contentNode.put("step", this.step);
			}
			if(this.cc != null) {
				contentNode.put("cc", this.cc);
			}
			contentNode.put("signin_type", type);

			return new SignIn(headerNode, contentNode);
		}
	}
}
