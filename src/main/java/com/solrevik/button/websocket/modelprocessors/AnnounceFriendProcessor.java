/*
 * Handles a friend-announcement message by passing an object payload to UserItemProcessor with
 * code 2. It returns early on a null event or node, when no main user is stored, or when the
 * payload is not a JSON object. The main user is cached after the first successful lookup.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.websocket.events.ButtonEvent;

class AnnounceFriendProcessor implements Processor {

    private UserItem mainUser;

    @Override
    public void process(Context applicationContext, ButtonEvent currentEvent, JsonNode node, Object... additional) {
        if (currentEvent == null || node == null) {
            return;
        }

        if (mainUser == null) {
            mainUser = UserItemRepository.getMainUserItem(applicationContext);
            if (mainUser == null) {
                return;
            }
        }

        if (node.isObject()) {

            UserItemProcessor userItemProcessor = new UserItemProcessor(2);
            userItemProcessor.process(applicationContext, currentEvent, node);
        }
    }
}
