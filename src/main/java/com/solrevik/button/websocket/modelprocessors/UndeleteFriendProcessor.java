/*
 * Expects the user's text "seq" in the payload; a missing, non-text or empty seq, or a seq with no
 * stored user, leaves the database untouched.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.websocket.events.ButtonEvent;

/**
 * Restores a known user as a friend: resets user and invite state and re-checks the combined contact.
 */
class UndeleteFriendProcessor implements Processor {
	@Override
	public void process(Context appContext, ButtonEvent currentEvent, JsonNode node, Object... additional) {
		if (currentEvent == null || node == null) {
			return;
		}

		JsonNode seqNode = node.path("seq");
		if (!seqNode.isMissingNode() && seqNode.isTextual()) {
			String seq = seqNode.asText();
			// TextUtils.isEmpty rejects the empty string, which would otherwise be used as a
			// lookup key.
			if (TextUtils.isEmpty(seq)) {
				return;
			}
			UserItem userItem = UserItemRepository.getUserItemForSeq(appContext, seq);
			if (userItem != null) {
				// The values 1 and 0 are the same ones UserItemProcessor.getUserState and
				// getInviteState return for the server type "fre".
				userItem.setUserState(1);
				userItem.setInviteState(0);
				UserItemRepository.update(appContext, userItem);

                // This runs after the user row is updated and gets the same modified item.
                CombinedContactRepository.checkOrSetCombineUser(appContext, userItem);
			}
		}
	}
}
