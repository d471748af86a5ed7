/*
 * Handles invite cancellation through the InviteProcessor hooks. A received message runs
 * UserItemProcessor with code 7 on the payload, loads or creates the user for seq, and takes the
 * user state from the "type" text. If that state is 2 it sets invite state 3 and updates suggested
 * news; otherwise it clears the invite state and deletes the user's news. A sent action only
 * ensures the user exists and removes their news items, skipping the main user's own seq.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.NewsItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.websocket.events.ButtonEvent;

class CancelInviteProcessor extends InviteProcessor {

    @Override
    void inviteActionReceived(Context applicationContext, ButtonEvent currentEvent, JsonNode node, String seq) {
        UserItemProcessor userItemProcessor = new UserItemProcessor(7);
        userItemProcessor.process(applicationContext, currentEvent, node);

        UserItem userItem = UserItemRepository.getUserItemForSeq(applicationContext, seq);
        if (userItem == null) {
            userItem = createNewUser(applicationContext, seq);

            // ensure combine contact for new user
            CombinedContactRepository.ensureContactWithLinkedUserItem(applicationContext, userItem);
        }


        // Without a textual "type", the stored user state is kept and decides the branch below.
        JsonNode typeNode = node.path("type");
        if (typeNode.isTextual()) {
            userItem.setUserState(UserItemProcessor.getUserState(typeNode.asText()));
        }

        // Invite state and news are changed together. State 2 keeps the user as a suggestion with
        // invite state 3, and any other state resets invite state to 0 and removes the news.
        if (Values.equal(userItem.getUserState(), 2)) {
            userItem.setInviteState(3);
            NewsItemRepository.updateForSuggestedNews(applicationContext, userItem.getId());
        } else {
            userItem.setInviteState(0);
            NewsItemRepository.deleteNewsItemWithUserId(applicationContext, userItem.getId());
        }

        UserItemRepository.update(applicationContext, userItem);
    }

    @Override
    void inviteActionSent(Context applicationContext, String mainSeq, String seq) {
        ButtonLogger.debug("CancelInvite: inviteActionSent: " + seq);
        // The match ignores letter case, so any case variant of the main seq is skipped.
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
