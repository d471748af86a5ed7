/*
 * Routes an incoming event to one of two subclass hooks by comparing its "from" field with the
 * current user's display name. The hook runs later on the database thread. A sender other than the
 * current user goes to handleFriendEvent. The current user as sender, together with a textual
 * "to", goes to handleInviteAction. Events without a textual "from" are dropped, and subclasses
 * can call createUser to store a name not yet known.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.websocket.core.Message2;
import com.jaldatro.common.log.Logger;

abstract class AbstractEventHandler implements EventProcessor {
    @Override
    public void process(final Context context, final Message2 event, final JsonNode node, final Object ... params) {
        // A null event, or a current user that is missing or has no display name, ends processing
        // after an error log.
        if (event == null) {
            Logger.error("Null event");
            return;
        }

        final UserItem mainUserItem = UserStore.getCurrentUser();
        if (mainUserItem == null || mainUserItem.getDisplayName() == null) {
            Logger.error("No main user");
            return;
        }

        // path gives a missing node rather than null for an absent field, so an absent "from" or
        // "to" simply fails the isTextual checks.
        JsonNode fromNode = node.path("from"); // sender
        final JsonNode toNode = node.path("to");

        if (fromNode.isTextual()) {
            final String mainUserName = mainUserItem.getDisplayName();
            final String senderName = fromNode.asText();
           // Both names are read now, and the comparison in the runnable uses these values rather
           // than the state when it runs.
           DbThread.post(new Runnable() {
                @Override
                public void run() {
                    if (!senderName.equals(mainUserName)) {
                        handleFriendEvent(context, event, node, senderName);
                    }
                    else if (toNode.isTextual()) {
                        handleInviteAction(context, mainUserName, toNode.asText());
                    }
                }
            });
        }
    }

    abstract void handleFriendEvent(Context context, Message2 event, JsonNode node, String senderName);
    abstract void handleInviteAction(Context context, String mainUserName, String targetName);

    /**
     * Inserts an unverified user whose display name is the given remote name and returns the same
     * object, so callers can read its id.
     */
    UserItem createUser(Context context, String displayName) {
        UserItem sender;
        sender = new UserItem();
        sender.setDisplayName(displayName);
        sender.setVerified(false);
        UserStore.insertUser(context, sender);
        return sender;
    }
}
