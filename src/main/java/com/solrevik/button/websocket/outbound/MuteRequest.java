package com.solrevik.button.websocket.outbound;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

/**
 * The class is responsible for creating a MUTE request
 */
public class MuteRequest extends Message2 {

    /**
     * The code 33 is used both here and in the headers built below.
     */
    private MuteRequest(final ObjectNode header, final ObjectNode body) {
        super(header, body, 33);
    }

    /**
     * Builder for the class
     */
    public static class Builder {
        private String chatId;
        /**
         * Boxed so that "not set" can be told apart from false. createIfValid requires a value.
         */
        private Boolean mute;
        /**
         * Optional. When null, "mute_exp" is left out of the body.
         */
        private Integer muteExpiry;

        public Builder setChatId(final String chatId) {
            this.chatId = chatId;
            return this;
        }

        public Builder setMute(final Boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder setMuteExpiry(final Integer muteExpiry) {
            this.muteExpiry = muteExpiry;
            return this;
        }

        /**
         * Create a MuteRequest object if all required fields are set
         *
         * @param requestId Request ID
         * @return MuteRequest object if all all required fields are set OR null
         */
        public MuteRequest createIfValid(final int requestId) {
            MuteRequest result = null;

            // Needs a non-empty chat id and a mute value, where false counts as a value. Otherwise
            // it returns null without logging.
            if (!TextUtils.isEmpty(chatId) && mute != null) {
                final ObjectNode header = MessageFactory.newHeader(33, requestId);
                final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

                body.put("chat_id", chatId);
                // Unboxing cannot throw here, because mute was checked non-null above.
                body.put("mute", mute);

                if (muteExpiry != null) {
                    // Unboxed only after the null check, so an unset expiry never reaches the
                    // body.
                    body.put("mute_exp", muteExpiry);
                }

                result = new MuteRequest(header, body);
            }

            return result;
        }

        /**
         * Create an empty MuteRequest object
         *
         * @param requestId Request ID
         * @return empty MuteRequest object
         */
        @SuppressWarnings("UnusedDeclaration")
        public Message2 createEmpty(int requestId) {
            // Ignores builder state, so the body is always empty whatever was set.
            final ObjectNode header = MessageFactory.newHeader(33, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new MuteRequest(header, body);
        }
    }
}
