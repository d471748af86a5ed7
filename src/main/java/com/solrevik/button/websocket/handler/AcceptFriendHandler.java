/*
 * Applies a friend-accept event to the local record of the user with remoteId, and to the contacts
 * and news items derived from it. handleFriendEvent runs a UserProcessor over the message, then
 * finds or creates the user, sets its state and score from the "accept" flag and saves it. It then
 * syncs contacts and either refreshes or deletes that user's news items before posting a chat
 * event. handleInviteAction clears news items for the invited user when that user differs from
 * tel.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.NewsItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.chat.ChatTextPayload;
import com.solrevik.button.events.chat.StringList;
import com.solrevik.button.websocket.core.Message2;
import com.solvarel.common.Nullables;
import com.jaldatro.common.log.Logger;

import org.greenrobot.eventbus.EventBus;

class AcceptFriendHandler extends AbstractEventHandler {

    @Override
    void handleFriendEvent(Context context, Message2 msg, JsonNode node, String remoteId) {

        // Runs before the lookup below, so the user read next reflects whatever this processor has
        // already stored.
        new UserProcessor(6).process(context, msg, node);

        UserItem user = UserStore.findByRemoteId(context, remoteId);
        // Creating a missing user here means user is non-null for every later step of this method.
        if (user == null) {
            user = this.createUser(context, remoteId);
        }

        // path() returns a missing node instead of null, so an absent "accept", or a non-boolean
        // one such as the string "true", leaves accept false.
        JsonNode acceptNode = node.path("accept");

        boolean accept = false;
        if(acceptNode.isBoolean()) {
            accept = acceptNode.asBoolean();
        }

        if (accept) {
            user.setUserState(Integer.valueOf(1));
            CombinedContacts.checkCombinedContactAsync(context, user);
        } else if (!Nullables.isEqual(user.getUserState(), 2)) {
            user.setUserState(Integer.valueOf(0));
        }
        // The score drops to 0 on both accept and refusal.
        user.setScore(Integer.valueOf(0));
        UserStore.updateUserQuietly(context, user);

        CombinedContacts.updateContactsFromUser(context, user);

        if (accept) {
            EventBus.getDefault().post(new StringList(user.getDisplayName()));
        }

        // Trace: a refusal with a stored state of 2 refreshes the suggested news item, while an
        // accept (state 1) or a refusal that set state 0 deletes all of the user's news items.
        if (!accept && Nullables.isEqual(user.getUserState(), 2)) {
            NewsItemStore.refreshSuggestedNewsItem(context, user.getId().longValue());
        } else {
            NewsItemStore.deleteNewsItemsOfUser(context, user.getId().longValue());
        }

        // Posted on every path, accepted or refused.
        EventBus.getDefault().post(new ChatTextPayload(remoteId));
    }

    @Override
    void handleInviteAction(Context context, String tel, String seq) {
        Logger.debug("AcceptFriend: inviteActionSent: " + seq);
        // When seq equals tel, ignoring case, nothing is done; seq must be non-null because
        // equalsIgnoreCase is called on it.
        if (!seq.equalsIgnoreCase(tel)) {
            UserItem user = UserStore.findByRemoteId(context, seq);
            if (user == null) {
                user = this.createUser(context, seq);
                // The contact link is requested only for a user created just now, not for one
                // already stored.
                CombinedContacts.getContactWithLinkedUserItemAsync(context, user);
            }
            NewsItemStore.deleteNewsItemsOfUser(context, user.getId().longValue());
        }
    }
}
