/*
 * Builds the type-33 websocket event that sets the mute state for one chat. The Builder holds a
 * chat id, a required Boolean mute flag and an optional Integer expiry. build returns null without
 * a non-empty chat id and a mute value, and adds "mute_exp" only when an expiry was given.
 * buildEmpty returns an event with an empty body.
 */
package com.solrevik.button.websocket.events.chat;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class MuteChat extends ButtonEvent {

    public MuteChat(final ObjectNode header, final ObjectNode payload) {
        super(header, payload);
        type = 33;
    }

    public static class Builder {

        private String chatId;
        /**
         * Boxed types let null mean "not set": a null mute rejects the event, and a null muteExp
         * leaves the key out.
         */
        private Integer muteExp;
        private Boolean mute;

        public Builder withChatId(final String chatId) {
            this.chatId = chatId;
            return this;
        }

        public Builder withMute(final Boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder withMuteExp(final Integer muteExp) {
            this.muteExp = muteExp;
            return this;
        }

        @Nullable
        public MuteChat build(final int requestId) {
            final MuteChat muteChat;

            if (TextUtils.isEmpty(chatId) || mute == null)
                muteChat = null;
            else {
                final ObjectNode header = ButtonEventHelper.generateHeader(33, requestId);
                final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

                body.put("chat_id", chatId);
                body.put("mute", mute);

                // For example, chat id "c1", mute true and no expiry give
                // {"chat_id":"c1","mute":true}.
                if (muteExp != null)
                    body.put("mute_exp", muteExp);

                muteChat = new MuteChat(header, body);
            }

            return muteChat;
        }

        public ButtonEvent buildEmpty(final int requestId) {
            final ObjectNode header = ButtonEventHelper.generateHeader(33, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            return new MuteChat(header, body);
        }
    }

}
