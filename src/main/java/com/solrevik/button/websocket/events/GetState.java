/*
 * Builds a GET_STATE request: the Builder puts one ts number into a body, pairs it with a
 * GET_STATE header, and the ButtonEvent constructor encodes both into the pack.
 */
package com.solrevik.button.websocket.events;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.ServerVocabulary;

public class GetState extends ButtonEvent {
    public GetState(ObjectNode headerNode, ObjectNode bodyNode) {
        super(headerNode, bodyNode);

        type = EventTypes.GET_STATE;
    }

    public static class Builder {

        /**
         * Defaults to 0 when withTs is never called, so the body then carries ts 0.
         */
        private long ts;

        public Builder withTs(long ts) {
            this.ts = ts;
            return this;
        }

        public GetState build(int requestId) {

            ObjectNode headerNode = ButtonEventHelper.generateHeader(EventTypes.GET_STATE, requestId);

            ObjectNode bodyNode = new ObjectNode(JsonNodeFactory.instance);
            bodyNode.put(ServerVocabulary.TS, ts);

            return new GetState(headerNode, bodyNode);
        }
    }
}
