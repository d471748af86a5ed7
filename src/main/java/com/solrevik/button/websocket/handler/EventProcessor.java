/*
 * Every event handler implements this single callback; dispatchEvent leaves the params varargs
 * empty.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.websocket.core.Message2;

public interface EventProcessor {
	void process(Context ctx, Message2 message, JsonNode node, Object... params);
}
