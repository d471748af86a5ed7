/*
 * Handles an announce-friend websocket message: after a null check, and only once a main user
 * exists, object payloads go to a UserItemProcessor built with 2. The main user is looked up once
 * and cached on this instance for later calls, and extra params are ignored.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.websocket.events.ButtonEvent;

public class AnounceFriendProcessor implements Processor {

    private UserItem mainUser;

    @Override
    public void process(Context applicationContext, ButtonEvent buttonEvent, JsonNode data, Object... params) {
        if (buttonEvent == null || data == null) {
            return;
        }

        // A failed lookup leaves the field null, so the next call queries the repository again.
        if (mainUser == null) {
            mainUser = UserItemRepository.getMainUserItem(applicationContext);
            if (mainUser == null) {
                return;
            }
        }

        // Missing, array or scalar nodes are dropped without error.
        if (!data.isMissingNode() && data.isObject()) {
            UserItemProcessor userItemProcessor = new UserItemProcessor(2);
            userItemProcessor.process(applicationContext, buttonEvent, data);
        }
    }
}
