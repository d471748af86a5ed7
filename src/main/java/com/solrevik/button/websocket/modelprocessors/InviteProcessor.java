package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.websocket.events.ButtonEvent;

/**
 * Base for invite processors. It routes each event to the received or sent handler by comparing
 * "from" with the main user's seq.
 */
abstract class InviteProcessor implements Processor {

    @Override
    public void process(final Context appContext, final ButtonEvent currentEvent, final JsonNode node, Object... additional) {
        //logic to check the from vs the userSeq to determine if this is a sent or received message

        if (currentEvent == null) {
            ButtonLogger.error(getClass().getSimpleName(),"Null event");
            return;
        }

        final UserItem mainUser = UserItemRepository.getMainUserItem(appContext);
        // Without the main user's seq the direction of the invite cannot be told, so the event is
        // dropped.
        if (mainUser == null || mainUser.getSeq() == null) {
            ButtonLogger.error(getClass().getSimpleName(),"No main user");
            return;
        }

        final JsonNode fromNode = node.path("from");
        final JsonNode toNode = node.path("to");

        // A missing or non-text "from" drops the event without logging.
        if (fromNode.isTextual()) {
            final String mainUserSeq = mainUser.getSeq();
            final String seq = fromNode.asText();

            // Both handlers run inside DatabaseOperationHelper.handle, not directly. The seqs are
            // read beforehand into final locals.
            DatabaseOperationHelper.handle(new Runnable() {
                @Override
                public void run() {
                    // This comparison is case-sensitive, unlike the one in inviteActionSent.
                    if (!seq.equals(mainUserSeq)) {
                        inviteActionReceived(appContext, currentEvent, node, seq);
                    } else if (toNode.isTextual()) {
                        inviteActionSent(appContext, mainUserSeq, toNode.asText());
                    }
                }
            });
        }
    }

    /** Carry out actions for receiving an invite from another user */
    abstract void inviteActionReceived(final Context appContext, final ButtonEvent currentEvent, final JsonNode node, final String Seq);

    /** Carry out actions for having sent an invite to another user */
    abstract void inviteActionSent(final Context appContext, final String mainUserSeq, final String otherUserSeq);

    /** Create a basic user on the local database with a seq */
    UserItem createNewUser(final Context appContext, final String seq) {
        // The row holds only the seq. Information-initialized false marks its details as not yet
        // loaded.
        UserItem userItem = new UserItem();
        userItem.setSeq(seq);
        userItem.setInformationInitialized(false);
        UserItemRepository.insert(appContext, userItem);
        return userItem;
    }
}
