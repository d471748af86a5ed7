/*
 * Resets the stored state and score of the user named by the event's "seq" field to 0 and updates
 * contacts from that user. process rejects a null message or node with a warning and otherwise
 * posts resetSeqStatus to DbThread.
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

class MarkReadHandler implements EventProcessor {

    @Override
    public void process(final Context context, Message2 msg, final JsonNode node, Object... params) {

        if(msg == null || node == null) {
            Logger.warn("missed params: %s, %s", msg, node);
            return;
        }

        DbThread.post(new Runnable() {
            @Override
            public void run() {
                resetSeqStatus(context, node);
            }
        });
    }

    private void resetSeqStatus(Context context, JsonNode node) {

        JsonNode internalNode;

        internalNode = node.path("seq");
        // A non-text or empty "seq" changes nothing.
        if(internalNode.isTextual()) {
            String msisdn = internalNode.asText();
            if(!TextUtils.isEmpty(msisdn)) {
                UserItem user = UserStore.findByRemoteId(context, msisdn);
                // Unlike the friend handlers, an unknown seq creates no user and the event is
                // dropped.
                if(user != null) {
                    user.setUserState(Integer.valueOf(0));
                    user.setScore(Integer.valueOf(0));
                    // The user is saved before contacts are updated from the same object.
                    UserStore.updateUserQuietly(context, user);
                    CombinedContacts.updateContactsFromUser(context, user);
                }
            }
        }
    }
}
