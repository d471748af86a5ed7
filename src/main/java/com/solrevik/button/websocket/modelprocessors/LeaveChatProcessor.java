/*
 * Applies a leave-chat event: a user, possibly the main user, leaves a conversation or is removed
 * from it. The main user must exist, chat_id must be present and user_id must be text, or nothing
 * happens. When the main user leaves, the conversation is set to state 3. When another user
 * leaves, that user's membership link is deleted and announced on the EventBus. If the
 * conversation is known and from is text, a system message of type 10 (removed by someone else) or
 * type 8 (left on their own) is then stored with state 7.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.database.BEConversationUserDelete;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.ConversationUserItemRepository;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.websocket.events.ButtonEvent;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

class LeaveChatProcessor implements Processor {

    @Override
    public void process(final Context appContext, final ButtonEvent currentEvent, final JsonNode node, Object... additional) {
        UserItem mainUser = UserItemRepository.getMainUserItem(appContext);
        if (mainUser == null) {
            return;
        }
        ConversationItem conversationItem = null;

        // A chat_id that is present but not text, such as a number, does not stop processing; the
        // conversation stays null, so only the user row below can change.
        JsonNode chatId = node.path("chat_id");
        if (chatId.isMissingNode()) {
            return;
        }
        if (chatId.isTextual()) {
            String chatIdString = chatId.asText();
            conversationItem = ConversationRepository.getConversationItemForExtId(appContext, chatIdString);
        }

        JsonNode tsNode = node.path("ts");
        long ts;
        // Only a numeric node within long range is used, with any fraction truncated (1.7E12
        // becomes 1700000000000); a missing or textual ts uses the current time.
        if (tsNode.isMissingNode() || !tsNode.canConvertToLong()) {
            ts = System.currentTimeMillis();
        } else {
            ts = tsNode.longValue();
        }

        JsonNode userId = node.path("user_id");
        if (userId.isMissingNode() || !userId.isTextual()) {
            return;
        }
        String userIdString = userId.asText();
        UserItem userItem = UserItemRepository.getUserItemForSeq(appContext, userIdString);

        UserItem tempUser;
        // On the main-user branch tempUser is whatever the seq lookup returned, and a null result
        // skips the message further down.
        if (userIdString.equals(mainUser.getSeq())) {
            if (conversationItem != null) {
                conversationItem.setState(3);
                ConversationRepository.updateWithEvent(appContext, conversationItem);
            }
            tempUser = userItem;
        } else {
            // Another user's unknown seq gets a bare placeholder row so its id can be used for the
            // membership lookup and the message; unlike getUserItem, no contact is linked and no
            // user state is set.
            if (userItem == null) {
                userItem = new UserItem();
                userItem.setSeq(userIdString);
                userItem.setInformationInitialized(false);
                UserItemRepository.insert(appContext, userItem);
            }
            if (conversationItem != null) {
                ConversationUserItem conversationUserItem = ConversationUserItemRepository.getConvUserItemForUserIdAndConvId(appContext, userItem.getId(), conversationItem.getId());
                if (conversationUserItem != null) {
                    // The membership row is deleted first and its id is then posted in
                    // BEConversationUserDelete so listeners can drop it.
                    conversationUserItem.delete();
                    EventBus.getDefault().post(new BEConversationUserDelete(conversationUserItem.getId()));
                }
            }
            tempUser = userItem;
        }

        // Membership changes above are already applied, so returning from here on only skips the
        // system message.
        if (conversationItem != null && tempUser != null) {
            JsonNode from = node.path("from");
            if (from.isMissingNode() || !from.isTextual()) {
                return;
            }
            String fromString = from.asText();
            UserItem tempSender = null;

            // A sender other than the leaving user means a removal by that sender and gives type
            // 10; the same seq means the user left on their own and gives type 8.
            if (!fromString.equals(userIdString)) {
                //someone removed this user
                tempSender = getUserItem(appContext, fromString);

                MessageItem messageItem = new MessageItem();
                messageItem.setConversationId(conversationItem.getId());
                messageItem.setDate(new Date(ts));
                // Locally made system messages get a random UUID as the external id, so each event
                // creates a separate message rather than matching an existing one.
                messageItem.setExtMessageId(UUID.randomUUID().toString());
                messageItem.setState(7);
                messageItem.setType(10);
                messageItem.setAddDelUser(tempUser.getId());
                // If the sender's id is still null after the lookup or insert, no removal message
                // is stored.
                if (tempSender.getId()!=null){
                    messageItem.setSenderUserId(tempSender.getId());
                }else{
                    return;
                }
                MessageItemRepository.insertWithEvent(appContext, messageItem);
            } else {
                tempSender = getUserItem(appContext, fromString);

                MessageItem messageItem = new MessageItem();
                messageItem.setConversationId(conversationItem.getId());
                messageItem.setDate(new Date(ts));
                messageItem.setExtMessageId(UUID.randomUUID().toString());
                messageItem.setState(7);
                messageItem.setType(8);
                messageItem.setAddDelUser(tempUser.getId());
                messageItem.setSenderUserId(tempSender.getId());
                MessageItemRepository.insertWithEvent(appContext, messageItem);
            }
        }
    }

    /**
     * Looks the sender up by seq and, when absent, inserts a placeholder with user state 0, not
     * main user, information not initialised, and a linked contact, so the result is never null.
     */
    @NonNull
    private UserItem getUserItem(Context appContext, String fromString) {
        UserItem tempSender;
        tempSender = UserItemRepository.getUserItemForSeq(appContext, fromString);
        if (tempSender == null) {
            tempSender = new UserItem();
            tempSender.setUserState(0);
            tempSender.setSeq(fromString);
            tempSender.setIsMainUser(false);
            tempSender.setInformationInitialized(false);
            UserItemRepository.insert(appContext, tempSender);
            CombinedContactRepository.ensureContactWithLinkedUserItem(appContext,tempSender);
        }
        return tempSender;
    }

    private void setNewAdmin(Context appContext, ConversationItem conversationItem, boolean leavingMainUser){
        if(leavingMainUser){
            List<ConversationUserItem> convUserList = ConversationUserItemRepository.getAllConvUserItemsForConversationOrdered(appContext, conversationItem.getId());
            if(convUserList != null && convUserList.size() > 0) {
                ConversationUserItem convUser = convUserList.get(0);
                if (convUser != null) {
                    convUser.setIsAdmin(true);
                    ConversationUserItemRepository.update(appContext, convUser);
                }
            }
        }else{
            Date creationDate = conversationItem.getCreationDate();
            if(creationDate == null){
                SharedPreferences preferences = PreferencesHelper.getPreferences(appContext);
                if(preferences != null){
                    long tDate = preferences.getLong("T2", 0L);
                    creationDate = new Date(tDate);
                }else{
                    creationDate = new Date();
                }
            }

            List<ConversationUserItem> convUserList = ConversationUserItemRepository.getAllConvUserItemsForConversationOrdered(appContext, conversationItem.getId());
            if(convUserList != null && convUserList.size() > 0) {
                ConversationUserItem convUser = convUserList.get(0);
                Date oldestUserDate = convUser.getAddedDate();
                if(oldestUserDate != null && oldestUserDate.after(creationDate)){
                    //Main user is admin
                    conversationItem.setIsAdmin(true);
                    ConversationRepository.updateWithEvent(appContext, conversationItem);
                }else{
                    conversationItem.setIsAdmin(false);
                    ConversationRepository.updateWithEvent(appContext, conversationItem);

                    convUser.setIsAdmin(true);
                    ConversationUserItemRepository.update(appContext, convUser);
                }
            }
        }
    }
}
