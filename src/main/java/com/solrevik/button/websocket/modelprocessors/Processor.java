package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.websocket.events.ButtonEvent;

/**
 * Handler for one web-socket event type. ProcessorsHolder keeps one instance per type and reuses
 * it.
 */
public interface Processor {
    /**
     * Process event that comes from web-socket
     * @param event the event created accordingly to the type of the json object
     * @param node json-node of event
     * @param additionalObjects user additionalObjects (as last param)
     */
    void process(Context context, ButtonEvent event, JsonNode node, Object... additionalObjects);
}
