/*
 * Copies the result, error, response and code fields of a reply node onto the Reply event; the
 * unchecked cast means only Reply events may be routed here. Absent fields, for which get returns
 * null, leave the Reply as it was.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.Reply;

public class ReplyProcessor implements Processor {
    @Override
    public void process(Context context, ButtonEvent currentEvent, JsonNode node, Object... objects) {
        Reply reply = (Reply) currentEvent;

        JsonNode replyNode = node.get("result");
        if (replyNode != null) {
            reply.setResult(replyNode.asBoolean());
        }

        replyNode = node.get("error");
        if (replyNode != null) {
            reply.setError(replyNode.asText());
        }

        JsonNode responseNode = node.get("response");
        if (responseNode != null) {
            reply.setResponse(responseNode);
        }

        replyNode = node.get("code");

        if (replyNode != null) {
            // A code sent as a string, such as "5", is ignored.
            if (!replyNode.isMissingNode() && replyNode.isNumber()) {
                reply.setErrorCode(replyNode.asInt());
            }
        }
    }
}
