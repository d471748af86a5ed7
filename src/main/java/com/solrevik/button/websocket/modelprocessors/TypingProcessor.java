/*
 * Turns a typing notification into a placeholder message row for the sender in a known
 * conversation. The conversation comes from the text "chat_id" and the sender from the text
 * "from". It stops silently if either lookup finds nothing. A row is created only when the
 * repository returns no typing message for that user and conversation, so an existing one is left
 * unchanged.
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
import com.solrevik.button.websocket.events.ButtonEvent;

import java.util.Date;
import java.util.UUID;

public class TypingProcessor implements Processor {

    // offset added to the date of a new typing message
    public final static int DATE_ADDER_FOR_TYPING = 31536000;


    @Override
    public void process(Context appContext, ButtonEvent currentEvent, JsonNode data, Object... additional) {
        // A null event or payload ends processing before any database lookup.
        if (currentEvent == null || data == null) return;

        ConversationItem conversationItem = null;
        JsonNode chatIdNode = data.path("chat_id");
        if (!chatIdNode.isMissingNode() && chatIdNode.isTextual()){
            String chatExtId = chatIdNode.asText();
            conversationItem = ConversationRepository.getConversationItemForExtId(appContext, chatExtId);
        }

        // Covers both an absent or non-text "chat_id" and an external id with no stored
        // conversation.
        if (conversationItem == null) return;

        long timestamp;
        JsonNode tsNode = data.path("ts");
        // Only a node that Jackson can convert to a long is used; a missing or unconvertible "ts"
        // falls back to the device clock in milliseconds.
        if (!tsNode.isMissingNode() && tsNode.canConvertToLong()){
            timestamp = tsNode.longValue();
        }
        else {
            timestamp = System.currentTimeMillis();
        }

        JsonNode fromNode = data.path("from");
        if (!fromNode.isMissingNode() && fromNode.isTextual()){
            String fromSeq = fromNode.asText();
            UserItem userItem = UserItemRepository.getUserItemForSeq(appContext, fromSeq);

            // An unknown sender seq ends processing, so no message is written for users that are
            // not stored locally.
            if (userItem == null) return;

            MessageItem typingMessage = MessageItemRepository.getTypingMessageForUserAndConversation(appContext,
                    userItem.getId(), conversationItem.getId());

            // A second typing event for the same user and conversation finds this row and does
            // nothing, so the first row's date is kept.
            if (typingMessage == null){
                typingMessage = new MessageItem();
                typingMessage.setType(9);
                typingMessage.setExtMessageId(UUID.randomUUID().toString());
                typingMessage.setState(7);
                typingMessage.setSenderUserId(userItem.getId());
                typingMessage.setConversationId(conversationItem.getId());
                // Example: a "ts" of 1000 becomes 31537000 before being stored as the message
                // date.
                timestamp += DATE_ADDER_FOR_TYPING;
                typingMessage.setDate(new Date(timestamp));

                if (typingMessage.getId() == null){
                    MessageItemRepository.insertWithEvent(appContext, typingMessage);
                }
                else {
                    MessageItemRepository.updateWithEvent(appContext, typingMessage);
                }
            }
        }

    }

}
