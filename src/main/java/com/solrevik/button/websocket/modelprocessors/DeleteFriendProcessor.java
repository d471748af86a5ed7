/*
 * Handles a friend removal. For a non-empty textual "seq" it resets the stored user's state and
 * invite state to 0, saves the user and refreshes its combined contact state. It does nothing when
 * the event or node is null, when the seq is missing, empty or not text, or when no user is stored
 * for it. Unknown seqs are not created.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.websocket.events.ButtonEvent;

class DeleteFriendProcessor implements Processor {

    @Override
    public void process(Context appContext, ButtonEvent currentEvent, JsonNode node, Object... additional) {
        if (currentEvent == null || node == null) {
            return;
        }

        JsonNode seqNode = node.path("seq");
        if (!seqNode.isMissingNode() && seqNode.isTextual()) {
            String seq = seqNode.asText();

            if (!TextUtils.isEmpty(seq)) {
                UserItem userItem = UserItemRepository.getUserItemForSeq(appContext, seq);
                if (userItem != null) {
                    userItem.setUserState(0);
                    userItem.setInviteState(0);
                    UserItemRepository.update(appContext, userItem);
                    CombinedContactRepository.updateStateForUserItem(appContext, userItem);
                }
            }
        }
    }
}
