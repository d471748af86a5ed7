/*
 * Handles a seq event on the database thread by resetting the user whose remote id is the "seq"
 * value. Unless that user has marketing opt-in set, their state becomes 1 and their score 0. The
 * change is then stored quietly and followed by an asynchronous combined-contact check.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.websocket.core.Message2;
import com.jaldatro.common.log.Logger;

class SeqReadProcessor implements EventProcessor {
   @Override
   public void process(final Context ctx, Message2 message, final JsonNode node, Object... params) {
      // The null checks run on the caller's thread, so nothing is posted for an incomplete event.
      if (message == null || node == null) {
         Logger.warn("missed params: %s, %s", message, node);
         return;
      }

      DbThread.post(new Runnable() {
         @Override
         public void run() {
            markRead(ctx, node);
         }
      });
   }

   private void markRead(Context context, JsonNode node) {
      JsonNode jsonNodeSeq= node.path("seq");
      if (jsonNodeSeq.isTextual()) {
         String seq = jsonNodeSeq.asText();
         // isTextual accepts "", so an empty id is rejected explicitly before the lookup.
         if (TextUtils.isEmpty(seq)) return;
         UserItem userItem = UserStore.findByRemoteId(context, seq);
         // Users with marketing opt-in set, like unknown ids, are left untouched.
         if (userItem == null || userItem.getMarketingOptIn()) return;
         userItem.setUserState(1);
         // clear score
         userItem.setScore(0);
         UserStore.updateUserQuietly(context, userItem);
         CombinedContacts.checkCombinedContactAsync(context, userItem);
      }

   }
}
