/*
 * Builds the undelete event from an array of seqs, copying each one into a JSON array under "to".
 */
package com.solrevik.button.websocket.events.friends;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

/**
 * Sends type 26 with body:
 * {
 *   "to": [ seq, ... ]
 * }
 */
public class UndeleteFriend extends ButtonEvent{
    private UndeleteFriend(ObjectNode header, ObjectNode payload) {
        super(header, payload);

        this.type = 26;
    }

    public static class Builder {
        /**
         * Package-private, so other classes in this package can set it without withToSeqs.
         */
        String[] toSeqs;

        public Builder withToSeqs(String[] toSeq) {
            toSeqs = toSeq;
            return this;
        }

        /**
         * Returns null only when toSeqs is null; an empty array gives {"to": []}.
         */
        public UndeleteFriend build(int requestId) {
            UndeleteFriend result = null;

            if (toSeqs != null) {
                ArrayNode toSeqsArray = new ArrayNode(JsonNodeFactory.instance);
                // Copies the values in array order, so ["a","b"] becomes "to": ["a","b"].
                for (String seq : toSeqs) {
                    toSeqsArray.add(seq);
                }

                ObjectNode message = new ObjectNode(JsonNodeFactory.instance);
                message.set("to", toSeqsArray);

                ObjectNode header = ButtonEventHelper.generateHeader(26, requestId);

                result = new UndeleteFriend(header, message);
            }

            return result;
        }

        /**
         * Header with an empty body, ignoring toSeqs, so it never returns null.
         */
        public ButtonEvent buildEmpty(int requestId) {
            ObjectNode header = ButtonEventHelper.generateHeader(26, requestId);
            ObjectNode message = new ObjectNode(JsonNodeFactory.instance);

            return new UndeleteFriend(header, message);
        }
    }
}
