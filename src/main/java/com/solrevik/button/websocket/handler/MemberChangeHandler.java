/*
 * Handles a chat membership change on the database thread. It resolves the chat from "chat_id" and
 * the affected user from "user_id". For the current user, the chat's type is set to 3. For anyone
 * else, the user is found or created, and an existing membership row is refreshed and its id
 * posted. When chat and user are both known and "from" is text, a system message of kind 7 is
 * inserted, with type code 8 when the user acted on themselves and 10 otherwise, and the
 * conversation is refreshed.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.ConversationUserHelper;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.requests.IdCommand;
import com.solrevik.button.websocket.core.Message2;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.UUID;

class MemberChangeHandler implements EventProcessor {
    @Override
    public void process(final Context context, final Message2 event, final JsonNode node, Object ... params) {
        // The event argument is not used; only the JSON node is read, on the database thread.
        DbThread.post(new Runnable() {
            @Override
            public void run() {
                handleMemberChange(context, node);
            }
        });
    }

    private static void handleMemberChange(Context context, JsonNode node) {
        UserItem me = UserStore.getCurrentUser();
        if (me == null) {
            return;
        }

        ConversationItem conversationItem = null;
        JsonNode conversationNameNode = node.path("chat_id");
        // A missing "chat_id" ends processing, but a present non-text value continues with no
        // conversation, so the user record can still be created.
        if (conversationNameNode.isMissingNode()) {
            return;
        }

        if (conversationNameNode.isTextual()) {
            conversationItem = ConversationStore.getConversationByUserKey(context, conversationNameNode.asText());
        }

        JsonNode timeNode = node.path("ts");
        long messageTimestamp;
        // canConvertToLong accepts numbers within long range; any other value falls back to the
        // current server time.
        if (timeNode.canConvertToLong()) {
            messageTimestamp = timeNode.longValue();
        }
        else {
            messageTimestamp = ServerTime.currentServerTime();
        }

        JsonNode userNode = node.path("user_id");
        if (userNode.isMissingNode()) {
            return;
        }

        if (!userNode.isTextual()) {
            return;
        }

        UserItem contact;
        String target = userNode.asText();

        // Looked up before the branch, so when the target is the current user this is the current
        // user's stored record or null.
        contact = UserStore.findByRemoteId(context, target);

        // A change concerning the current user only updates and notifies the chat's type, and no
        // membership row is refreshed.
        if (target.equals(me.getDisplayName())) {
            if (conversationItem != null) {
                conversationItem.setType(3);
                ConversationStore.updateAndNotify(context, conversationItem);
            }
        }
        else {
            // Unlike getOrCreateUser, this path does not start a contact lookup for the new user.
            if (contact == null) {
                contact = new UserItem();
                contact.setDisplayName(target);
                contact.setVerified(false);

                UserStore.insertUser(context, contact);
            }

            if (conversationItem != null) {
                ConversationUserItem conversationUserItem = ConversationUserHelper.findByUserAndConversation(context, contact.getId(), conversationItem.getId());

                // Only an existing membership row is refreshed and announced, and no row is
                // created here.
                if (conversationUserItem != null) {
                    conversationUserItem.refresh();
                    EventBus.getDefault().post(new IdCommand(conversationUserItem.getId()));
                }
            }
        }

        // Stops when the chat is unknown or the current user's record was not found; for other
        // users, contact is set at this point.
        if (conversationItem == null || contact == null) {
            return;
        }

        JsonNode nodeFrom = node.path("from");
        if (nodeFrom.isMissingNode() || !nodeFrom.isTextual()) {
            return;
        }

        String who = nodeFrom.asText();
        UserItem whoContact = getOrCreateUser(context, who);

        MessageItem message;
        // "from" equal to "user_id" means the user changed their own membership; otherwise the
        // actor, not the member, becomes the message contact.
        if (who.equals(target)) {
            message = new MessageItem();
            message.setChatId(conversationItem.getId());
            message.setDate(new Date(messageTimestamp));
            // A random UUID serves as the message key, so each repeated event stores a separate
            // system message.
            message.setSender(UUID.randomUUID().toString());
            message.setKind(7);
            message.setTypeCode(8);
            message.setThreadId(contact.getId());
            message.setContactId(whoContact.getId());
            MessageItemStore.insertAndPublish(context, message);
        }
        else {
            message = new MessageItem();
            message.setChatId(conversationItem.getId());
            message.setDate(new Date(messageTimestamp));
            message.setSender(UUID.randomUUID().toString());

            message.setKind(7);
            message.setTypeCode(10);
            message.setThreadId(contact.getId());
            // This branch stores the message only when the actor's record has an id; the type 8
            // branch has no such check.
            if (whoContact.getId() != null) {
                message.setContactId(whoContact.getId());
                MessageItemStore.insertAndPublish(context, message);
            }
        }

        // Runs even when no message was stored in the branch above.
        ConversationStore.refreshConversation(context, conversationItem);
    }

    /**
     * Returns the stored user for a remote name or inserts an unverified one with state 0 and
     * marketing opt-in off, then starts an asynchronous contact link.
     */
    private static UserItem getOrCreateUser(Context context, String displayName) {
        UserItem contact = UserStore.findByRemoteId(context, displayName);
        if (contact != null) {
            return contact;
        }

        contact = new UserItem();
        contact.setUserState(0);
        contact.setDisplayName(displayName);
        contact.setMarketingOptIn(false);
        contact.setVerified(false);
        UserStore.insertUser(context, contact);

        CombinedContacts.getContactWithLinkedUserItemAsync(context, contact);
        return contact;
    }

}
