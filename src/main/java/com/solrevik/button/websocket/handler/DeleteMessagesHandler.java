/*
 * Deletes stored messages whose keys arrive in a "msg_ids" array, but only when the event's "from"
 * equals the current user's display name. process runs the work through DbThread.runInTransaction.
 * For each key that finds a stored message with a conversation id, the row is deleted, the
 * conversation is refreshed if that message was its last one, and a RangeValue carrying the local
 * id, message type and conversation id is posted.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.requests.RangeValue;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.websocket.core.Message2;

import org.greenrobot.eventbus.EventBus;

class DeleteMessagesHandler implements EventProcessor {

    /**
     * Reloaded on each call before the "from" check.
     */
    private UserItem currentUser;

    @Override
    public void process(final Context context, final Message2 msg, final JsonNode node, Object... params) {

        // All deletions for one event are passed to runInTransaction as a single Runnable.
        DbThread.runInTransaction(context, new Runnable() {
            @Override
            public void run() {
                deleteMessages(context, msg, node);
            }
        });
    }

    private void deleteMessages(Context context, Message2 msg, JsonNode node) {
        if (msg == null || node == null) {
            return;
        }

        currentUser = UserStore.getCurrentUser();
        if (currentUser == null) {
            return;
        }

        // Get FROM
        JsonNode internalNode = node.path("from");

        // Only remove from my phone
        if (internalNode.isMissingNode() || !internalNode.isTextual()) { return; }
        String fromId = internalNode.asText();
        // An event from any other user deletes nothing.
        if(!currentUser.getDisplayName().equals(fromId)) { return; }


        // Get message ids
        internalNode = node.path("msg_ids");
        // A missing or non-array "msg_ids" ends processing without any deletion.
        if (internalNode.isMissingNode() || !internalNode.isArray()) {
            return;
        }

        ArrayNode idsNode = (ArrayNode) internalNode;
        int count = idsNode.size();

        String msgId;
        Long chatId;
        ConversationItem chatConversation;
        MessageItem lastMessage, messageItem;
        for (int i = 0; i < count; i++) {
            internalNode = idsNode.get(i);
            // Non-text entries are skipped, and the rest of the array is still processed.
            if (!internalNode.isMissingNode() && internalNode.isTextual()) {
                msgId = internalNode.asText();
                messageItem = MessageItemStore.getMessageItemByKey(context, msgId);
                // Keys with no stored message, or a message without a conversation id, are skipped
                // without posting anything.
                if (messageItem != null && messageItem.getConversationId() != null) {
                    chatId = messageItem.getConversationId();
                    chatConversation = ConversationStore.getConversationById(context, chatId.longValue());
                    // The last message is read before the delete so its key can still be compared
                    // with msgId after the row is gone.
                    lastMessage = chatConversation != null ? chatConversation.getLastMessage() : null;
                    // The local id is taken before deletion because the posted event still needs
                    // it.
                    long localId = messageItem.getId();
                    MessageItemStore.deleteMessageItemWithId(context, localId);
                    if (chatConversation != null) {
                        // The conversation is refreshed only when the deleted key was its last
                        // message; deleting an older message leaves it untouched.
                        if (lastMessage != null && lastMessage.getMessageKey() != null && lastMessage.getMessageKey().equals(msgId)) {
                            ConversationStore.refreshConversation(context, chatConversation);
                        }
                    }
                    // Posted even when no conversation was found for the message.
                    EventBus.getDefault().post(new RangeValue(localId, messageItem.getMessageType(), chatId));
                }
            }
        }
    }
}
