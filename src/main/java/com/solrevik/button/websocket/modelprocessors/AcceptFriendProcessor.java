/*
 * Reacts to invite-accept messages through the InviteProcessor hooks. For a received message it
 * first runs UserItemProcessor with code 6 on the payload, then loads or creates the user for seq.
 * It sets that user's state and invite state from the "accept" flag, saves the user and its
 * combined contact, and adjusts the user's news items. For a sent action it only makes sure the
 * user exists and removes their news items, skipping the main user's own seq.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.NewsItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.eventbus.users.BEInviteAccept;
import com.solrevik.button.eventbus.users.BENewFriendAdded;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.websocket.events.ButtonEvent;

import org.greenrobot.eventbus.EventBus;

class AcceptFriendProcessor extends InviteProcessor {

    @Override
    void inviteActionReceived(Context applicationContext, ButtonEvent currentEvent, JsonNode node, String seq) {
        UserItemProcessor userItemProcessor = new UserItemProcessor(6);
        userItemProcessor.process(applicationContext, currentEvent, node);

        UserItem userItem = UserItemRepository.getUserItemForSeq(applicationContext, seq);
        if (userItem == null) {
            userItem = createNewUser(applicationContext, seq);
        }

        // A missing or non-boolean "accept" counts as a refusal.
        boolean accept = false;
        JsonNode acceptNode = node.path("accept");
        if (acceptNode.isBoolean()) {
            accept = acceptNode.asBoolean();
        }

        if (accept) {
            userItem.setUserState(1);
            CombinedContactRepository.checkOrSetCombineUser(applicationContext, userItem);
        } else {
            // On refusal a user already in state 2 keeps that state, and any other state is reset
            // to 0.
            if (Values.notEqual(userItem.getUserState(), 2)) {
                userItem.setUserState(0);
            }
        }

        userItem.setInviteState(0);
        UserItemRepository.update(applicationContext, userItem);
        CombinedContactRepository.updateStateForUserItem(applicationContext, userItem);

        if (accept) {
            EventBus.getDefault().post(new BENewFriendAdded(userItem.getSeq()));
        }

        // Only a refused user still in state 2 has its news updated as suggested. Every other
        // case, including every accept, deletes that user's news items.
        if (!accept && Values.equal(userItem.getUserState(), 2)) {
            NewsItemRepository.updateForSuggestedNews(applicationContext, userItem.getId());
        } else {
            NewsItemRepository.deleteNewsItemWithUserId(applicationContext, userItem.getId());
        }

        EventBus.getDefault().post(new BEInviteAccept(seq));
    }

    @Override
    void inviteActionSent(Context applicationContext, String mainSeq, String seq) {
        ButtonLogger.debug("AcceptFriend: inviteActionSent: " + seq);
        // The comparison ignores case, so a seq that differs from the main seq only in letter case
        // is still skipped.
        if (seq.equalsIgnoreCase(mainSeq)) {
            return;
        }
        UserItem userItem = UserItemRepository.getUserItemForSeq(applicationContext, seq);
        if (userItem == null) {
            userItem = createNewUser(applicationContext, seq);
            CombinedContactRepository.ensureContactWithLinkedUserItem(applicationContext, userItem);
        }
        NewsItemRepository.deleteNewsItemWithUserId(applicationContext, userItem.getId());
    }
}
