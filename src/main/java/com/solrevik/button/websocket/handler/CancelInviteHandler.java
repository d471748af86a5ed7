/*
 * Applies a cancel-invite event to the local user with remoteId. It runs a UserProcessor, finds or
 * creates the user, optionally resets its state from the "type" field, then sets the score and
 * refreshes or deletes its news items depending on whether the state is 2, and saves once at the
 * end. handleInviteAction clears news items for the user named by seq unless seq equals tel.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.NewsItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.websocket.core.Message2;
import com.solvarel.common.Nullables;
import com.jaldatro.common.log.Logger;

class CancelInviteHandler extends AbstractEventHandler {

    @Override
    void handleFriendEvent(Context context, Message2 msg, JsonNode node, String remoteId) {

        // Runs with code 7 before the user lookup, so the lookup sees anything this processor has
        // stored.
        new UserProcessor(7).process(context, msg, node);

        UserItem user = UserStore.findByRemoteId(context, remoteId);
        if (user == null) {
            user = this.createUser(context, remoteId);
            CombinedContacts.getContactWithLinkedUserItemAsync(context, user);
        }

        JsonNode statusNode = node.path("type");
        // Only a textual "type" changes the state; a missing or non-text value keeps the stored
        // state for the check below.
        if (statusNode.isTextual()) {
            user.setUserState(Integer.valueOf(UserProcessor.parseTypeCode(statusNode.asText())));
        }

        // Trace: state 2 gives score 3 and a refreshed suggested news item; any other state,
        // including null, gives score 0 and deletes the user's news items.
        if (Nullables.isEqual(user.getUserState(), 2)) {
            user.setScore(Integer.valueOf(3));
            NewsItemStore.refreshSuggestedNewsItem(context, user.getId().longValue());
        } else {
            user.setScore(Integer.valueOf(0));
            NewsItemStore.deleteNewsItemsOfUser(context, user.getId().longValue());
        }

        // One save after either branch, so the state and score set above are written together.
        UserStore.updateUserQuietly(context, user);

    }

    @Override
    void handleInviteAction(Context context, String tel, String seq) {
        Logger.debug("CancelInvite: inviteActionSent: " + seq);

        // Same rule as the accept handler: nothing happens when seq matches tel, ignoring case.
        if (!seq.equalsIgnoreCase(tel)) {
            UserItem user = UserStore.findByRemoteId(context, seq);
            if (user == null) {
                user = this.createUser(context, seq);
                CombinedContacts.getContactWithLinkedUserItemAsync(context, user);
            }
            NewsItemStore.deleteNewsItemsOfUser(context, user.getId().longValue());
        }
    }
}
