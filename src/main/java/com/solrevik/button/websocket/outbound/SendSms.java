/*
 * Builds outbound SMS requests with code 85. SendSmsBuilder collects msisdn, msisdn_out and text,
 * plus an optional timezone, tagline and opco. build requires the three strings to be non-empty
 * and then writes them, along with each optional value that is non-null, under the KEY_ names.
 * When any required field is missing, it logs the three values and returns null.
 */
package com.solrevik.button.websocket.outbound;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;
import com.jaldatro.common.log.Logger;

public class SendSms extends Message2
{

	private SendSms(ObjectNode header, ObjectNode body) {
		super(header, body, 85);

	}


	public static class SendSmsBuilder {

		/**
		 * These are the JSON field names that build writes into the body.
		 */
		private static final String KEY_MSISDN = "msisdn";
		private static final String KEY_MSISDN_OUT = "msisdn_out";
		private static final String KEY_TAGLINE = "tagline";
		private static final String KEY_TEXT = "text";
		private static final String KEY_TZ = "tz";
		private static final String KEY_OPCO = "opco";

        private String msisdn;
        private String text;
        private String msisdnOut;
		private String tagline;
        private Integer timezone;
		private String opco;

		public SendSmsBuilder() {
		}

        public SendSmsBuilder setTagline(String tagline) {
            this.tagline = tagline;
            return this;
        }

		public SendSmsBuilder setOpco(String opco) {
			this.opco = opco;
			return this;
		}

		public SendSmsBuilder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * The parameter is stored as msisdn and written under "msisdn"; setMsisdnOut feeds
         * "msisdn_out" in the same way.
         */
        public SendSmsBuilder setMsisdn(String user) {
            this.msisdn = user;
            return this;
        }

        public SendSmsBuilder setMsisdnOut(String userTo) {
            this.msisdnOut = userTo;
            return this;
        }

        public SendSmsBuilder setTimezone(Integer timezone) {
            this.timezone = timezone;
            return this;
        }

        public SendSms build(int trnId) {
            SendSms sendMessage = null;
            // All three fields are required, and isEmpty treats null and "" alike.
            if (!TextUtils.isEmpty(text)
                    && !TextUtils.isEmpty(msisdn)
                    && !TextUtils.isEmpty(msisdnOut)) {

                ObjectNode header = MessageFactory.newHeader(85, trnId);
                ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

                body.put(KEY_MSISDN, msisdn);
                body.put(KEY_TEXT, text);
                body.put(KEY_MSISDN_OUT, msisdnOut);
                // The optional fields are checked only for null, so an empty value is still sent:
                // setTagline("") yields "tagline":"".
                if (timezone != null) {
                    body.put(KEY_TZ, timezone);
                }
                if (tagline != null) {
                    body.put(KEY_TAGLINE, tagline);
                }
				if (opco != null) {
					body.put(KEY_OPCO, opco);
				}
                sendMessage = new SendSms(header, body);

            } else {
                // Callers get null on this path and must check for it before sending.
                Logger.error("Incomplete SMS sedn: %s, %s, %s", text, msisdn, msisdnOut);
            }

            return sendMessage;
        }
    }

}
