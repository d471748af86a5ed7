/*
 * Turns a chat update event into local conversation, membership and system-message rows. process
 * posts the work to DbThread, and processChat reads the timestamp, chat id, name, avatar fields,
 * sender and "users" array from the node. It finds or creates the sender and each listed user,
 * creates a conversation when none is stored under the chat id, and links members that have no
 * link row yet. For non-p2p chats it then inserts one message of type 6 for a newly created chat,
 * plus one type 7 message for each newly linked member other than the sender. The currentUser
 * field is set at the start of each processChat call and read by its later steps and by the
 * helpers.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.ConversationUserHelper;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.chat.ChoiceList;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.WebsocketUtils;
import com.solvarel.common.Nullables;
import com.jaldatro.common.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

class ChatUpdateHandler implements EventProcessor{

    /**
     * Reloaded at the top of each processChat call; the users loop and member loop compare listed
     * users against it.
     */
    private UserItem currentUser;

    @Override
    public void process(final Context context, Message2 msg, final JsonNode node, Object... params) {

        DbThread.post(new Runnable() {

            @Override
            public void run() {
                // The Runnable passes on the application context rather than the given one, so the
                // posted work does not keep the caller's Context.
                processChat(context.getApplicationContext(), node);
            }
        });
    }

    private void processChat(Context context, JsonNode node) {

        currentUser = UserStore.getCurrentUser();
        // With no current user the event is dropped before any field is read.
        if (currentUser == null) {
            return;
        }
        JsonNode internalNode;
        long ts;
        internalNode = node.path("ts");
        // Falls back to server time when "ts" is missing or not convertible; this ts dates the new
        // conversation, member links and all inserted messages.
        if (internalNode.canConvertToLong()) {
            ts = internalNode.longValue();
        } else {
            ts = ServerTime.currentServerTime();
        }

        // Get CHAT_ID
        internalNode = node.path("chat_id");
        // A missing chat_id ends processing, but a present non-text chat_id continues with chatId
        // and the stored conversation both null.
        if (internalNode.isMissingNode()) {
            return;
        }

        String chatId = null;
        ConversationItem chatConversation = null;
        if (internalNode.isTextual()) {
            chatId = internalNode.asText();
            chatConversation = ConversationStore.getConversationByUserKey(context, chatId);
        }
        // Get CHAT_NAME
        String chatName = null;
        String chatAvatarUrl = null;
        String fullAvatarUrl = null;

        internalNode = node.path("chat_name");
        if (!internalNode.isMissingNode() && internalNode.isTextual()) {
            chatName = internalNode.asText();
            // On a stored conversation this only changes the object; these steps make no store
            // call of their own.
            if (chatConversation != null) {
                chatConversation.setName(chatName);
            }
        }

        // Get AVATAR_ID
        internalNode = node.path("avatar_id");
        if (!internalNode.isMissingNode() && internalNode.isTextual()) {
            chatAvatarUrl = internalNode.asText();
            if (chatConversation != null) {
                chatConversation.setAvatarId(chatAvatarUrl);
            }
        }

        // Get AVATAR_BUCKET
        internalNode = node.path("avatar_bucket");
        if (!internalNode.isMissingNode() && internalNode.isTextual()) {
            fullAvatarUrl = internalNode.asText();
            if (chatConversation != null) {
                chatConversation.setAvatarBucket(fullAvatarUrl);
            }
        }

        String senderPhoneNumber = null;
        UserItem sender = null;
        internalNode = node.path("from");
        if(!internalNode.isMissingNode() && internalNode.isTextual()) {
            senderPhoneNumber = internalNode.asText();
            sender = UserStore.findByRemoteId(context, senderPhoneNumber);
            // An unknown sender is inserted with its "from" value as display name, unverified and
            // in state 0.
            if(sender == null) {
                sender = new UserItem();
                sender.setDisplayName(senderPhoneNumber);
                sender.setMarketingOptIn(Boolean.valueOf(false));
                sender.setVerified(Boolean.valueOf(false));
                sender.setUserState(Integer.valueOf(0));
                UserStore.insertUser(context, sender);
            }
            // Contacts are updated for the sender whether it was found or just inserted.
            CombinedContacts.updateContactsFromUser(context, sender);
        }



        // Get USERS
        List<UserItem> users = null;
        boolean addCurrentUser = false;
        internalNode = node.path("users");
        // A non-array "users" logs and ends processing; an empty array ends it only when no
        // conversation is stored, so a stored chat with an empty list still reaches the refresh at
        // the end.
        if(internalNode.isArray()) {
            ArrayNode arrayNode = (ArrayNode)internalNode;
            int count = arrayNode.size();

            if(count > 0) {

                List<String> unknownPhones = new ArrayList<>();

                users = new ArrayList<>();
                JsonNode userNode;
                UserItem user;
                String displayName;
                for(int i = 0; i < count; i++) {
                    userNode = arrayNode.get(i);
                    if(userNode != null && userNode.isTextual()) {
                        displayName = userNode.asText();
                        // The current user is recognized by display name and added directly,
                        // without a lookup, and addCurrentUser is set so its chat type may change
                        // at the end.
                        if(!this.currentUser.getDisplayName().equals(displayName)) {
                            user = getOrCreateContact(context, displayName, unknownPhones);

                            // A name that resolves to the current user's id under a different
                            // display name is left out of users.
                            if (!user.getId().equals(currentUser.getId())) {
                                users.add(user);
                            }
                        } else {
                            users.add(this.currentUser);
                            addCurrentUser = true;
                        }
                    }
                }

                // Unverified names gathered over the whole loop are posted together in one
                // ChoiceList.
                if(!unknownPhones.isEmpty()) {
                    EventBus.getDefault().post(new ChoiceList(unknownPhones));
                }
            } else if(chatConversation == null) {
                return;
            }
        } else {
            Logger.info("NO USERS IN ADD USERS TO CHAT");
            return;
        }

        boolean isFriendsChat = false;
        // A conversation is created only when users were read and nothing was stored under chatId;
        // isFriendsChat marks that creation for the member and message steps.
        if (users != null && chatConversation == null) {
            chatConversation = new ConversationItem();
            chatConversation.setCreatedDate(new Date(ts));
            chatConversation.setUpdatedDate(new Date(ts));
            if (sender != null) {
                chatConversation.setCreatorId(sender.getId());
            }
            chatConversation.setUserKey(chatId);
            // p2p is set only when isP2pChat accepts chatId; otherwise getP2p stays unset on the
            // new conversation.
            if (WebsocketUtils.isP2pChat(chatId)) {
                chatConversation.setP2p(Boolean.valueOf(true));
            }
            chatConversation.setName(chatName);
            chatConversation.setAvatarId(chatAvatarUrl);
            chatConversation.setAvatarBucket(fullAvatarUrl);
            chatConversation.setChatType(Integer.valueOf(1));
            isFriendsChat = true;

            // createdByMe becomes true only when the current user's display name equals the "from"
            // value; with no sender it is false.
            if (chatConversation.getCreatedByMe() == null || !chatConversation.getCreatedByMe()) {
                chatConversation.setCreatedByMe(Boolean.valueOf(currentUser.getDisplayName().equals(senderPhoneNumber)));
            }

            // Saved before members are linked, because the link rows and messages below read
            // chatConversation.getId().
            ConversationStore.saveConversation(context, chatConversation);
        }

        ArrayList<Long> memberIds = null;
        if (users != null && users.size() > 0) {
            memberIds = new ArrayList<>();

            for (UserItem member : users) {
                // The currentUser object put into users above takes this branch, so it is never
                // passed to linkUserToConversation and gets no link row here.
                if (member.getId() != null && member.getId() == currentUser.getId()) {
                    // The current user is counted as a member only for a newly created chat or a chat of type 3
                    if (isFriendsChat || Nullables.isEqual(chatConversation.getChatType(), 3)) {
                        memberIds.add(currentUser.getId());
                    }
                } else {
                    // memberIds grows only when a new link row is inserted, so an already linked
                    // member adds nothing.
                    linkUserToConversation(context, chatConversation, member, memberIds, senderPhoneNumber, ts);
                    if (chatConversation != null && Nullables.isTrue(chatConversation.getP2p())) {
                        // The peer is set for each non-current member in turn, so in a p2p chat
                        // the last such member ends up as the peer.
                        chatConversation.setPeerUser(member);

                        // Saves when the conversation still has no id, otherwise updates it and
                        // notifies.
                        if (chatConversation.getId() == null) {
                            ConversationStore.saveConversation(context, chatConversation);
                        } else {
                            ConversationStore.updateAndNotify(context, chatConversation);
                        }
                    }
                }
            }
        }

        // System messages are written only for chats that are not p2p and have at least one listed
        // user.
        if (users != null && users.size() > 0 && !Nullables.isTrue(chatConversation.getP2p())) {
            if (isFriendsChat) {
                MessageItem friendCreatedMessage = new MessageItem();
                friendCreatedMessage.setConversationId(chatConversation.getId());
                friendCreatedMessage.setDate(new Date(ts));
                friendCreatedMessage.setMessageKey(UUID.randomUUID().toString());
                friendCreatedMessage.setContentType(Integer.valueOf(7));
                friendCreatedMessage.setMessageType(Integer.valueOf(6));
                if (sender == null) {
                    friendCreatedMessage.setSenderId(currentUser.getId());
                } else {
                    friendCreatedMessage.setSenderId(sender.getId());
                }
                // The text is the member count: for example, a new chat with two newly linked
                // users plus the current user gives memberIds of size 3 and the text "3".
                friendCreatedMessage.setText("" + ((memberIds == null) ? 0 : memberIds.size()));
                MessageItemStore.insertAndPublish(context, friendCreatedMessage);
            }

            // Advancing ts keeps the member messages after the creation message: creation at ts,
            // then ts+1, ts+2 and so on, one millisecond each.
            ts++;

            for (Long memberId : memberIds) {
                // The sender gets no member message of its own, and null ids are skipped.
                if (memberId != null && (sender == null || !memberId.equals(sender.getId()))) {
                    MessageItem friendMessage = new MessageItem();
                    friendMessage.setConversationId(chatConversation.getId());
                    friendMessage.setDate(new Date(ts++));
                    friendMessage.setMessageKey(UUID.randomUUID().toString());
                    friendMessage.setContentType(Integer.valueOf(7));
                    friendMessage.setMessageType(Integer.valueOf(7));
                    if (sender == null) {
                        friendMessage.setSenderId(currentUser.getId());
                    } else {
                        friendMessage.setSenderId(sender.getId());
                    }
                    friendMessage.setTargetUserId(memberId);
                    MessageItemStore.insertAndPublish(context, friendMessage);
                }
            }
        }

        if (chatConversation != null) {
            ConversationStore.refreshConversation(context, chatConversation);

            // When the current user is listed and the chat type is 3, the type changes to 1 and
            // the conversation is updated and notified.
            if (addCurrentUser && chatConversation.getChatType().intValue() == 3) {
                chatConversation.setChatType(Integer.valueOf(1));
                ConversationStore.updateAndNotify(context, chatConversation);
            }
        }
    }

    /**
     * Finds a user by remote id or inserts a new one in state 0, and adds the name to
     * unknownPhones when the user is not verified. A newly inserted user has no verified flag set,
     * so isTrue gives false and the name is always listed; an existing unverified user is listed
     * too. Contacts are updated for both found and new users.
     */
    private UserItem getOrCreateContact(Context context, String displayName, List<String> unknownPhones) {

        UserItem user = UserStore.findByRemoteId(context, displayName);
        if (user == null) {
            user = new UserItem();
            user.setUserState(Integer.valueOf(0));
            user.setDisplayName(displayName);
            user.setMarketingOptIn(Boolean.valueOf(false));
            UserStore.insertUser(context, user);

            // The contact link is requested only for a user created just now.
            CombinedContacts.getContactWithLinkedUserItemAsync(context, user);
        }

        if (!Nullables.isTrue(user.getVerified())) {
            unknownPhones.add(displayName);
        }
        CombinedContacts.updateContactsFromUser(context, user);
        return user;
    }

    /**
     * Returns the link row for user and conversation: the stored one if present, otherwise a new
     * one dated ts. The new row is flagged as sender when the user's display name equals the
     * "from" value, and only a new row adds the user id to memberIds. With a null conversation or
     * user it returns null and changes nothing.
     */
    private ConversationUserItem linkUserToConversation(Context context, ConversationItem conversationItem, UserItem user, ArrayList<Long> memberIds, String senderPhoneNumber, long ts) {
        ConversationUserItem chatFriend = null;

        if (conversationItem != null && user != null) {
            chatFriend = ConversationUserHelper.findByUserAndConversation(context, user.getId(), conversationItem.getId());
            if(chatFriend == null) {
                chatFriend = new ConversationUserItem();
                chatFriend.setConversationId(conversationItem.getId());
                chatFriend.setUserId(user.getId());
                chatFriend.setJoinedDate(new Date(ts));
                if (user.getDisplayName().equals(senderPhoneNumber)) {
                    chatFriend.setSender(Boolean.valueOf(true));
                }
                ConversationUserHelper.insert(context, chatFriend);
                memberIds.add(user.getId());
            }
        }
        return chatFriend;
    }
}
