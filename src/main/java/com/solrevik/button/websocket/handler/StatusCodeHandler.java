/*
 * Reads the numeric "code" of a status event and posts it as a RetryLimit event on the default
 * EventBus, using -1 when the code is missing or not a number. A null node logs and posts nothing.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.events.basic.RetryLimit;
import com.solrevik.button.websocket.core.Message2;
import com.jaldatro.common.log.Logger;

import org.greenrobot.eventbus.EventBus;

class StatusCodeHandler implements EventProcessor {
    @Override
    public void process(Context context, Message2 event, JsonNode node, Object ... params) {
        if (node == null) {
            Logger.debug("null node");
            return;
        }

        JsonNode codeNode = node.path("code");
        int code = codeNode.isNumber() ? codeNode.intValue() : -1;

        EventBus.getDefault().post(new RetryLimit(code));
    }
}
