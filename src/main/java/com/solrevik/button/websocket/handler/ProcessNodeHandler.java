/*
 * Forwards an event node to a UserProcessor with code 2 after checking for a null message or node
 * and for a current user. Each skipped case is logged at debug level.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.websocket.core.Message2;
import com.jaldatro.common.log.Logger;

class ProcessNodeHandler implements EventProcessor{

    private UserItem currentUser;

    @Override
    public void process(Context context, Message2 msg, JsonNode node, Object... params) {

        Logger.debug("process: %s, %s", msg, node);

        if (msg == null || node == null) {
            return;
        }

        // Looked up on every event, so a change of current user is seen. Without one the event is
        // dropped.
        currentUser = UserStore.getCurrentUser();
        if (currentUser == null) {
            Logger.debug("process: no main user");
            return;
        }

        // Only object nodes are processed; arrays, text and other node kinds are logged and
        // dropped.
        if(node.isObject()) {
            new UserProcessor(2).process(context, msg, node);
        } else {
            Logger.debug("process: bad node");
        }

    }

}
