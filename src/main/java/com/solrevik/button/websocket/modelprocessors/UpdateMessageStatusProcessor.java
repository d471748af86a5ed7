/*
 * Applies a receipt, given as "msg_id" and "status", to the stored message with that external id.
 * "r" sets state 7, and "d" sets state 8 only when the message is at neither 7 nor 6, so a
 * delivery receipt never lowers a read message. When the final state is 7, the owning
 * conversation's unread count is recounted for the main user and saved with an event.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.websocket.events.ButtonEvent;

class UpdateMessageStatusProcessor implements Processor {

    @Override
    public void process(Context appContext, ButtonEvent currentEvent, JsonNode node, Object... additional) {
        if (currentEvent == null || node == null){
            return;
        }

        JsonNode msgIdNode = node.path("msg_id");
        if (!msgIdNode.isMissingNode() && msgIdNode.isTextual()){
            JsonNode statusNode = node.path("status");
            if (!statusNode.isMissingNode() && statusNode.isTextual()){
                String extMsgId = msgIdNode.asText();
                MessageItem messageItem = MessageItemRepository.getMessageItemWithExtId(appContext, extMsgId);
                // Receipts for messages not stored locally are dropped.
                if (messageItem == null){
                    return;
                }

                // Stays false for any other status letter and for a "d" that is skipped, so those
                // cases cause no write and no event.
                boolean isUpdateMessage = false;

                String status = statusNode.asText();
                if ("r".equalsIgnoreCase(status)) { //Message was read
                    messageItem.setState(7);
                    isUpdateMessage = true;

                } else if ("d".equalsIgnoreCase(status)) { //Message was delivered
                    // Example: a message already at 7 receiving "d" keeps 7 and is not written;
                    // one at 8 receiving "d" is set to 8 again and written.
                    if ( Values.notEqual(messageItem.getState(), 7) &&
                            Values.notEqual(messageItem.getState(), 6) ) {

                        messageItem.setState(8);
                        isUpdateMessage = true;
                    }

                }

                if (isUpdateMessage){
                    MessageItemRepository.updateWithEvent(appContext, messageItem);

                    // if message status is updated lets try to update the number of unread messages for conversation
                    // if the state is read
                    if (Values.equal(messageItem.getState(), 7)){
                        Long conversationId = messageItem.getConversationId();
                        // Null, zero or negative conversation ids skip the recount.
                        if (conversationId != null && conversationId > 0){
                            UserItem mainUser = UserItemRepository.getMainUserItem(appContext);
                            // Without a main user there is no owner to count unread messages for,
                            // so the conversation is left as is.
                            if (mainUser != null){
                                // The count is taken fresh from the database instead of being
                                // decremented, so repeated read receipts for the same message
                                // cannot push it below the real value.
                                int unreadMessages = MessageItemRepository.countAllUnreadMessagesForConversationId(appContext,
                                        mainUser.getId(), (conversationId));

                                ConversationItem conversationItem = ConversationRepository.getConversationItemForId(appContext,
                                        conversationId);
                                if (conversationItem != null){
                                    conversationItem.setUnreadMessages(unreadMessages);
                                    ConversationRepository.updateWithEvent(appContext, conversationItem);
                                }

                            }
                        }
                    }

                }

            }
        }

    }
}
