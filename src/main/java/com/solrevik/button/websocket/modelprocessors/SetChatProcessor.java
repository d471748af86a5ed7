/*
 * Creates or refreshes a stored conversation from a chat-settings event. It requires a main user
 * and a string chat_id, resolves or creates the sender user, builds a new ConversationItem when
 * the chat is unknown, applies the personal flag and any name and avatar fields, then inserts or
 * updates the item with an event. The main user is cached in a field after the first successful
 * lookup.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.websocket.Utils;
import com.solrevik.button.websocket.events.ButtonEvent;

import java.util.Date;

public class SetChatProcessor implements Processor {
    private UserItem mainUser;

    @Override
    public void process(Context context, ButtonEvent currentEvent, JsonNode node, Object... objects) {
        if (node == null) {
            return;
        }

        Context appContext = context.getApplicationContext();

        // The main user is only checked for presence; if none is stored the event is dropped, and
        // the lookup repeats on the next call.
        if (mainUser == null) {
            mainUser = UserItemRepository.getMainUserItem(appContext);
            if (mainUser == null) {
                return;
            }
        }

        long ts;
        JsonNode timestamp = node.path("ts");
        // ts falls back to now and is used only for a new conversation's creation and last-message
        // dates.
        if (timestamp.isMissingNode() || !timestamp.canConvertToLong()) {
            ts = System.currentTimeMillis();
        } else {
            ts = timestamp.longValue();
        }

        String chatId;
        JsonNode chatIdNode = node.path("chat_id");
        if (chatIdNode.isMissingNode() || !chatIdNode.isTextual()) {
            return;
        } else {
            chatId = chatIdNode.asText();
        }

        UserItem user = null;
        JsonNode from = node.path("from");
        // A sender without a stored user gets a new non-main, uninitialized user and a linked
        // contact; the sender is only used as the creator of a new conversation.
        if (!from.isMissingNode() && from.isTextual()) {
            String seq = from.asText();
            user = UserItemRepository.getUserItemForSeq(context, seq);
            if (user == null) {
                user = new UserItem();
                user.setSeq(seq);
                user.setIsMainUser(false);
                user.setInformationInitialized(false);
                user.setUserState(0);
                UserItemRepository.insert(context, user);

                CombinedContactRepository.ensureContactWithLinkedUserItem(context, user);
            }
        }

        ConversationItem conversationItem = ConversationRepository.getConversationItemForExtId(appContext, chatId);
        // An existing conversation keeps its creator, state and dates; only the fields set below
        // can change.
        if (conversationItem == null) {
            conversationItem = new ConversationItem();
            if (user != null) {
                conversationItem.setCreatorUserId(user.getId());
            }
            conversationItem.setState(1);
            conversationItem.setCreationDate(new Date(ts));
            conversationItem.setLastMessageDate(new Date(ts));
        }

        // The personal flag is only ever set here, never cleared.
        if (Utils.isPersonal(chatId)) {
            conversationItem.setPersonal(true);
        }

        JsonNode chatNameNode = node.path("chat_name");
        // Each of chat_name, avatar_id and avatar_bucket overwrites the stored value only when it
        // is present as a string.
        if (!chatNameNode.isMissingNode() && chatNameNode.isTextual()) {
            String chatName = chatNameNode.asText();
            conversationItem.setName(chatName);
        }

        JsonNode chatAvatarNode = node.path("avatar_id");
        if (!chatAvatarNode.isMissingNode() && chatAvatarNode.isTextual()) {
            String chatAvatar = chatAvatarNode.asText();
            conversationItem.setExtAvatarId(chatAvatar);
        }

        JsonNode chatAvatarBucketNode = node.path("avatar_bucket");
        if (!chatAvatarBucketNode.isMissingNode() && chatAvatarBucketNode.isTextual()) {
            String chatAvatarBucket = chatAvatarBucketNode.asText();
            conversationItem.setAvatarBucket(chatAvatarBucket);
        }

        // A null id marks an item built above and not yet stored, so it is inserted; otherwise it
        // is updated.
        if (conversationItem.getId() == null) {
            ConversationRepository.insertWithEvent(appContext, conversationItem);
        } else {
            ConversationRepository.updateWithEvent(appContext, conversationItem);
        }
    }
}
