/*
 * Implements Processor for location events with a process method that takes no action on the
 * context, event or JSON node it is given.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.websocket.events.ButtonEvent;

public class LocationProcessor implements Processor {

    @Override
    public void process(Context context, ButtonEvent currentEvent, JsonNode node, Object... additional) {
    }
}
