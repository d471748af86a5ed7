/*
 * Accepts any event and ignores it, since process has no body.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.websocket.core.Message2;

class NoOpHandler implements EventProcessor {

    @Override
    public void process(Context context, Message2 msg, JsonNode node, Object... params) {
    }
}
