/*
 * Copies the outcome fields of a server reply (result, error, response and a numeric code) onto
 * the ReplyMessage the event belongs to. Each field is set only when its key is present, so absent
 * keys leave earlier values in place.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.ReplyMessage;

class ResultProcessor implements EventProcessor {
   @Override
   public void process(Context ctx, Message2 message, JsonNode node, Object... params) {
      // The message must be a ReplyMessage; any other Message2 type makes this cast throw
      // ClassCastException.
      ReplyMessage replyMessage = (ReplyMessage) message;

      // Unlike path, get returns null for an absent key, which is why each lookup below is
      // null-checked.
      JsonNode jsonNodeResult = node.get("result");
      if (jsonNodeResult != null) {
         replyMessage.setSuccess(jsonNodeResult.asBoolean());
      }
      JsonNode jsonNodeError = node.get("error");
      if (jsonNodeError != null) {
         replyMessage.setError(jsonNodeError.asText());
      }
      JsonNode jsonNodeResponse = node.get("response");
      if (jsonNodeResponse != null) {
         replyMessage.setResponse(jsonNodeResponse);
      }
      JsonNode codeNode = node.get("code");
      // A code sent as a JSON string is ignored; only numeric nodes are copied.
      if (codeNode != null && codeNode.isNumber()) {
         replyMessage.setCode(codeNode.asInt());
      }
   }
}
