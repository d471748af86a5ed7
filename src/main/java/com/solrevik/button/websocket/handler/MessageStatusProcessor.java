/*
 * Applies a status from the server to a stored message found by msg_id. A status of "r" sets kind
 * 7 unconditionally. A status of "d" sets kind 8 only when the Nullables checks against kinds 7
 * and 6 pass, so it does not replace either of those kinds. Once the kind saved is 7, the
 * conversation's unread count is recounted for the current user and written back.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.websocket.core.Message2;
import com.solvarel.common.Nullables;

class MessageStatusProcessor implements EventProcessor {
   @Override
   public void process(Context context, Message2 message, JsonNode node, Object... params) {
      if (message == null || node == null) return;
      // save stays false for an unknown status or a blocked "d", and in that case nothing is
      // written.
      boolean save = false;
      JsonNode jsonNodeMsgId = node.path("msg_id");
      if (jsonNodeMsgId.isMissingNode() || !jsonNodeMsgId.isTextual()) return;
      String msgKey = jsonNodeMsgId.asText();
      JsonNode jsonNodeStatus = node.path("status");
      if (jsonNodeStatus.isMissingNode() || !jsonNodeStatus.isTextual()) return;

      MessageItem messageItem = MessageItemStore.getMessageItemByKey(context, msgKey);
      if (messageItem != null) {
         String status = jsonNodeStatus.asText();
         // Matching is case-insensitive: "R" and "r" both count as a read.
         if ("r".equalsIgnoreCase(status)) {
            // status read overriding any previously set status
            messageItem.setKind(7);
            save = true;
         } else if ("d".equalsIgnoreCase(status) &&
            Nullables.isIntNotEqualToOrNull(messageItem.getKind(), 7) &&
            Nullables.isIntNotEqualToOrNull(messageItem.getKind(), 6)) {
            messageItem.setKind(8);
            save = true;
         }

         if (save) {
            MessageItemStore.updateAndPublish(context, messageItem);
            // The unread count is recomputed from the store rather than decremented, so repeated
            // read statuses for one message still give the same count.
            if (Nullables.isIntEqualTo(messageItem.getKind(), 7)) {
               Long chatId = messageItem.getChatId();
               // A message without a positive chat id has no conversation to update; its own save
               // above has already happened.
               if (chatId == null || chatId <= 0) {
                  return;
               }
               UserItem currentUser = UserStore.getCurrentUser();
               if (currentUser != null) {
                  int unreadCount = MessageItemStore.countUnreadMessages(context, currentUser.getId(), chatId);
                  ConversationItem conversationItem = ConversationStore.getConversationById(context, chatId);
                  if (conversationItem != null) {
                     conversationItem.setUnreadCount(unreadCount);
                     ConversationStore.updateAndNotify(context, conversationItem);
                  }
               }
            }
         }
      }
   }
}
