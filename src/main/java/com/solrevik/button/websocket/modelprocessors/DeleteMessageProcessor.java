/*
 * Deletes messages that the main user removed, running all work through DatabaseOperationHelper's
 * transaction call. Each textual id in "msg_ids" is resolved to a stored message. When the owning
 * conversation's last message is that message, the conversation is refreshed; then the message row
 * is deleted and a BEMessageItemDeleted event with its id and type is posted. Messages whose
 * "from" names any other user are ignored.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.database.BEMessageItemDeleted;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.websocket.events.ButtonEvent;

import org.greenrobot.eventbus.EventBus;

class DeleteMessageProcessor implements Processor {

    /**
     * Looked up on first use and reused for later messages on this instance.
     */
    private UserItem mainUser;

    @Override
    public void process(final Context appContext, final ButtonEvent currentEvent, final JsonNode node, Object... additional) {
        // All lookups, conversation updates and deletions for one payload run inside the Runnable
        // handed to the transaction helper.
        DatabaseOperationHelper.handleInTransaction(appContext, new Runnable() {
            @Override
            public void run() {
                doProcess(appContext, currentEvent, node);
            }
        });
    }

    private void doProcess(Context appContext, final ButtonEvent currentEvent, final JsonNode node) {
        if (currentEvent == null || node == null) {
            return;
        }

        if (mainUser == null) {
            mainUser = UserItemRepository.getMainUserItem(appContext);
        }

        JsonNode fromNode = node.path("from");
        if (!fromNode.isMissingNode() && fromNode.isTextual()) {
            String from = fromNode.asText();

            // Only a deletion whose sender exactly equals the main user's seq is applied; the
            // comparison is case-sensitive.
            if (!mainUser.getSeq().equals(from)) {
                // do nothing
                return;
            }

            JsonNode msgIds = node.path("msg_ids");
            if (!msgIds.isMissingNode() && msgIds.isArray()) {
                ArrayNode arrayNode = (ArrayNode) msgIds;
                int size = arrayNode.size();

                for (int i = 0; i < size; i++) {
                    JsonNode currentNode = arrayNode.get(i);
                    // Non-text entries are skipped, and ids with no stored message or no
                    // conversation id are passed over without error.
                    if (!currentNode.isMissingNode() && currentNode.isTextual()) {
                        String extMessageId = currentNode.asText();

                        MessageItem messageItem = MessageItemRepository.getMessageItemWithExtId(appContext, extMessageId);
                        if (messageItem != null && messageItem.getConversationId() != null) {

                            ConversationItem conversation = ConversationRepository.getConversationItemForId(appContext, messageItem.getConversationId());
                            if (conversation != null) {
                                MessageItem lastMessage = conversation.getMessageItem();

                                // updateLastEnteredMessage is called only when the deleted message
                                // is the conversation's current last message; deleting an older
                                // message leaves the conversation untouched.
                                if (lastMessage != null && lastMessage.getExtMessageId() != null) {
                                    if (lastMessage.getExtMessageId().equals(extMessageId)) {
                                        ConversationRepository.updateLastEnteredMessage(appContext, conversation);
                                    }
                                }
                            }

                            // The id is copied to a local and used both for the delete and for the
                            // posted event.
                            long id = messageItem.getId();
                            MessageItemRepository.deleteMessageItemWithId(appContext, id);
                            EventBus.getDefault().post(new BEMessageItemDeleted(id, messageItem.getType()));
                        }
                    }
                }
            }
        }
    }
}
