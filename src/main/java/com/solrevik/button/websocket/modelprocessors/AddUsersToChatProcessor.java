/*
 * Applies a message that adds users to a chat. It reads the chat id, name, avatar and sender from
 * the payload, and resolves each listed user seq to a stored UserItem, creating missing ones. When
 * no conversation exists for the chat id it creates and stores one, then links each added user to
 * it. Finally it inserts system messages: one creation message for a new group chat and one
 * message per newly linked user. Users whose information is not yet initialized are gathered and
 * posted in a single BENewUsersAdded event.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.ConversationUserItemRepository;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.eventbus.users.BENewUsersAdded;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.websocket.Utils;
import com.solrevik.button.websocket.events.ButtonEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

class AddUsersToChatProcessor implements Processor {

    /**
     * Cached main user. While none is stored in the repository, process returns without doing
     * anything.
     */
    private UserItem mainUser;

    @Override
    public void process(Context context, ButtonEvent currentEvent, JsonNode node, Object... additional) {

        Context applicationContext = context.getApplicationContext();

        if (mainUser == null) {
            mainUser = UserItemRepository.getMainUserItem(context.getApplicationContext());
            if (mainUser == null) {
                return;
            }
        }

        // Falls back to the device clock when "ts" is missing or not convertible to long. This
        // value dates a new conversation, its user links and its system messages.
        long ts = System.currentTimeMillis();
        boolean youAdded = false;

        JsonNode timeStamp = node.path("ts");
        if (!timeStamp.isMissingNode() && timeStamp.canConvertToLong()) {
            ts = timeStamp.longValue();
        }

        ConversationItem conversationItem = null;
        String chatSeq = null;

        JsonNode chatId = node.path("chat_id");
        // Nothing happens without a "chat_id" key. When the key is present but not text, chatSeq
        // stays null and no existing conversation is looked up.
        if (!chatId.isMissingNode()) {

            if (chatId.isTextual()) {
                chatSeq = chatId.asText();
                conversationItem = ConversationRepository.getConversationItemForExtId(applicationContext, chatSeq);
            }

            // Name and avatar values are set on an existing conversation here and also kept in
            // locals, so a conversation created further down can use them.
            String chatName = null;
            JsonNode chatNameNode = node.path("chat_name");
            if (!chatNameNode.isMissingNode()) {
                if (chatNameNode.isTextual()) {
                    chatName = chatNameNode.asText();
                    if (conversationItem != null) {
                        conversationItem.setName(chatName);
                    }
                }
            }

            String avatartId = null;
            JsonNode avatartIdNode = node.path("avatar_id");
            if (!avatartIdNode.isMissingNode()) {
                if (avatartIdNode.isTextual()) {
                    avatartId = avatartIdNode.asText();
                    if (conversationItem != null) {
                        conversationItem.setExtAvatarId(avatartId);
                    }
                }
            }

            String avatartBucket = null;
            JsonNode avatartBucketNode = node.path("avatar_bucket");
            if (!avatartBucketNode.isMissingNode()) {
                if (avatartBucketNode.isTextual()) {
                    avatartBucket = avatartBucketNode.asText();
                    if (conversationItem != null) {
                        conversationItem.setAvatarBucket(avatartBucket);
                    }
                }
            }

            UserItem fromUser = null;
            String fromSeq = null;

            // An unknown sender is inserted as a new, uninitialized user in state 0, so the
            // creator id and the message sender ids below can refer to it.
            JsonNode fromNode = node.path("from");
            if (!fromNode.isMissingNode()) {
                if (fromNode.isTextual()) {

                    fromSeq = fromNode.asText();
                    fromUser = UserItemRepository.getUserItemForSeq(context, fromSeq);
                    if (fromUser == null) {
                        fromUser = new UserItem();
                        fromUser.setSeq(fromSeq);
                        fromUser.setIsMainUser(false);
                        fromUser.setInformationInitialized(false);
                        fromUser.setUserState(0);
                        UserItemRepository.insert(context, fromUser);
                    }
                    CombinedContactRepository.updateStateForUserItem(context, fromUser);
                }
            }


            List<UserItem> usersList = null;

            JsonNode users = node.path("users");
            if (!users.isMissingNode() && users.isArray()) {
                ArrayNode usersArray = (ArrayNode) users;
                int size = usersArray.size();

                if (size > 0) {

                    // Collects the seqs of listed users whose information is not initialized yet;
                    // after the loop they are posted together in one event.
                    List<String> missedSeqs = new ArrayList<>();

                    usersList = new ArrayList<>();

                    for (int i = 0; i < size; i++) {
                        JsonNode seqNode = usersArray.get(i);
                        if (seqNode != null) {
                            if (seqNode.isTextual()) {
                                String seq = seqNode.asText();
                                // The main user is not looked up through createUserIfNeed. It is
                                // added to the list directly and flagged, so a conversation in
                                // state 3 can be reactivated at the end.
                                if (!mainUser.getSeq().equals(seq)) { // filter main user
                                    UserItem userItem = createUserIfNeed(context, seq, missedSeqs);
                                    if (!userItem.getId().equals(mainUser.getId())) {
                                        usersList.add(userItem);
                                    }
                                } else {
                                    youAdded = true;
                                    usersList.add(mainUser);
                                }
                            }
                        }
                    }


                    if (!missedSeqs.isEmpty()) {
                        EventBus.getDefault().post(new BENewUsersAdded(missedSeqs));
                    }

                } else { // size <= 0

                    // An empty users array with no known conversation ends processing. With a
                    // known conversation, processing continues with a null list, so no links or
                    // messages are made.
                    if (conversationItem == null) {
                        return;
                    }
                }


                // True only when the conversation is created in this call. It decides whether the
                // creation message is written and whether the main user counts as added.
                boolean newChat = false;
                if (usersList != null && conversationItem == null) {
                    conversationItem = new ConversationItem();
                    conversationItem.setCreationDate(new Date(ts));
                    conversationItem.setLastMessageDate(new Date(ts));

                    if (fromUser != null) {
                        conversationItem.setCreatorUserId(fromUser.getId());
                    }

                    conversationItem.setExtConversationId(chatSeq);

                    // Utils.isPersonal decides from the chat id whether this is a one-to-one chat.
                    if (Utils.isPersonal(chatSeq)) {
                        conversationItem.setPersonal(true);
                    }

                    conversationItem.setName(chatName);
                    conversationItem.setExtAvatarId(avatartId);
                    conversationItem.setAvatarBucket(avatartBucket);
                    conversationItem.setState(1);
                    newChat = true;

                    // On a newly built item, the main user is admin only when it is also the
                    // sender named in "from".
                    if ( conversationItem.getIsAdmin()==null || !conversationItem.getIsAdmin() ){
                        conversationItem.setIsAdmin(mainUser.getSeq().equals(fromSeq));
                    }

                    ConversationRepository.insertWithEvent(context, conversationItem);
                }

                // Collects the ids of users newly linked to the conversation in this call, plus
                // the main user's id when the chat is new.
                ArrayList<Long> addedUsersSeqs = null;

                if (usersList != null && usersList.size() > 0) {
                    addedUsersSeqs = new ArrayList<>();

                    for (UserItem user : usersList) {

                        // For a new chat the main user's id is still recorded, so the messages
                        // below mention it as added.
                        if (user.getId() != null && user.getId() == mainUser.getId()) {
                            if (newChat) {
                                addedUsersSeqs.add(mainUser.getId());
                            }
                            continue;
                        } //do not put main user into conversation( it is personal )

                        createConversationUserRelIfNeed(context, conversationItem, user, addedUsersSeqs, fromSeq, ts);

                        // For a personal chat each listed user is set as the conversation's user
                        // in turn and the conversation is saved, so the last user in the list is
                        // the one kept.
                        if (conversationItem != null && Values.isTrue((conversationItem.getPersonal()))) {
                            conversationItem.setUserItem(user);
                            if (conversationItem.getId() == null) {
                                ConversationRepository.insertWithEvent(context, conversationItem);
                            } else {
                                ConversationRepository.updateWithEvent(context, conversationItem);
                            }
                        }
                    }
                }

                //we should not add chat message for personal, in that case it is strange will give to the user
                if (usersList != null && usersList.size() > 0 && Values.notTrue(conversationItem.getPersonal())) {

                    //Если чат новый, тот первым сообщением будет** User X created this group**
                    if (newChat) {
                        // Example: a new group listing users A and B, both newly linked, plus the
                        // main user gives a message of type 6 and state 7 whose text is "3",
                        // counting the two link ids and the main user's id.
                        MessageItem messageItem = new MessageItem();
                        messageItem.setConversationId(conversationItem.getId());
                        messageItem.setDate(new Date(ts));

                        UUID uuid = UUID.randomUUID();
                        String extMessageId = uuid.toString();

                        messageItem.setExtMessageId(extMessageId);
                        messageItem.setState(7);
                        messageItem.setType(6);

                        if (fromUser == null) {
                            messageItem.setSenderUserId(mainUser.getId());
                        } else {
                            messageItem.setSenderUserId(fromUser.getId());
                        }

                        messageItem.setText(addedUsersSeqs == null ? "0" : "" + addedUsersSeqs.size());
                        MessageItemRepository.insertWithEvent(applicationContext, messageItem);
                    }

                    // Each recorded user except the sender gets its own type-7 message naming that
                    // user. Because ts is incremented before each one, with ts = 1000 they are
                    // dated 1001, 1002 and so on, after the creation message at 1000, which keeps
                    // their order stable.
                    for (Long userId : addedUsersSeqs) {
                        if (userId != null) {
                            if (fromUser != null && userId.equals(fromUser.getId())) {
                                continue;
                            }
                            MessageItem messageItem = new MessageItem();
                            messageItem.setConversationId(conversationItem.getId());
                            messageItem.setDate(new Date(++ts));

                            UUID uuid = UUID.randomUUID();
                            String extMessageId = uuid.toString();

                            messageItem.setExtMessageId(extMessageId);
                            messageItem.setState(7);
                            messageItem.setType(7);

                            if (fromUser == null) {
                                messageItem.setSenderUserId(mainUser.getId());
                            } else {
                                messageItem.setSenderUserId(fromUser.getId());
                            }

                            // here we specify which user was added
                            messageItem.setAddDelUser(userId);

                            MessageItemRepository.insertWithEvent(applicationContext, messageItem);
                        }
                    }
                }

                // Reopens a conversation in state 3 when the main user was among the listed users,
                // and saves the change.
                if (conversationItem != null && youAdded && conversationItem.getState() == 3) {
                    conversationItem.setState(1);
                    ConversationRepository.updateWithEvent(context, conversationItem);
                }

            } else {
                ButtonLogger.info("NO USERS IN ADD USERS TO CHAT");
            }
        }
    }

    /**
     * Returns the stored user for seq, or inserts a new uninitialized one in state 0 with a linked
     * combined contact when none exists. In both cases the seq is added to missedSeqs if the
     * user's information is not initialized, and the combined contact state is refreshed.
     */
    private UserItem createUserIfNeed(Context applicationContext, String seq, List<String> missedSeqs) {
        UserItem userItem = UserItemRepository.getUserItemForSeq(applicationContext, seq);
        if (userItem == null) {
            userItem = new UserItem();
            userItem.setUserState(0);
            userItem.setSeq(seq);
            userItem.setIsMainUser(false);
            UserItemRepository.insert(applicationContext, userItem);

            CombinedContactRepository.ensureContactWithLinkedUserItem(applicationContext, userItem);
        }

        if (Values.notTrue(userItem.getInformationInitialized())) {
            missedSeqs.add(seq);
        }

        CombinedContactRepository.updateStateForUserItem(applicationContext, userItem);
        return userItem;
    }

    /**
     * Creates a link between user and conversation only if none exists yet, dated ts, and marks
     * the user admin when their seq equals the sender seq. The user's id is appended to
     * addedUsersSeqs only when a new link is inserted, so a repeated add message yields no
     * per-user system messages for users already linked. Returns the existing or new link, or null
     * when either argument is null.
     */
    private ConversationUserItem createConversationUserRelIfNeed(Context applicationContext, ConversationItem conversationItem, UserItem user, ArrayList<Long> addedUsersSeqs, String fromSeq, long ts) {
        ConversationUserItem conversationUserItem = null;

        if (conversationItem == null || user == null) {
            return conversationUserItem;
        }


        conversationUserItem = ConversationUserItemRepository.getConvUserItemForUserIdAndConvId(applicationContext, user.getId(), conversationItem.getId());
        if (conversationUserItem == null) {
            conversationUserItem = new ConversationUserItem();
            conversationUserItem.setConversationId(conversationItem.getId());
            conversationUserItem.setUserId(user.getId());
            conversationUserItem.setAddedDate(new Date(ts));
            if (user.getSeq().equals(fromSeq)) {
                conversationUserItem.setIsAdmin(true);
            }
            ConversationUserItemRepository.insert(applicationContext, conversationUserItem);
            addedUsersSeqs.add(user.getId());
        }
        return conversationUserItem;
    }


}
