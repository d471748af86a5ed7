/*
 * Implements Processor for a chat-deletion message; process performs no work for any input.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.websocket.events.ButtonEvent;

class DeleteChatProcessor implements Processor {

    @Override
    public void process(Context context, ButtonEvent currentEvent, JsonNode node, Object... additional) {

    }
}
