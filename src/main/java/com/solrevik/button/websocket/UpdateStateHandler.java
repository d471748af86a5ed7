/*
 * Applies the server's incremental state reply to the local database. It sends a time request
 * carrying the last saved sync timestamp, then parses friend statuses and user records in one
 * transaction and chats and messages in a second transaction queued 500 ms later. Friend lists
 * rewrite user states, scores and news entries, while chat entries create or update conversations,
 * membership rows and synthetic join and leave messages. The readiness tracker is locked when a
 * request starts and released in two stages, and the caller's CompletionCallback runs once per
 * reply. LAST_UPDATE_STATE is saved only at the end of the chat and message pass, so a reply that
 * fails or is rejected leaves it unchanged and the next request resends the same timestamp.
 */
package com.solrevik.button.websocket;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.NewsItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.ConversationUserHelper;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.NewsItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.chat.StringList;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solrevik.button.websocket.core.SetUserMessage;
import com.solrevik.button.websocket.core.TimeRequest;
import com.solrevik.button.websocket.outbound.SendMessage;
import com.solrevik.button.websocket.handler.MessageHandler;
import com.solrevik.button.websocket.handler.UserProcessor;
import com.solvarel.PrefsModule;
import com.solvarel.common.Nullables;
import com.jaldatro.common.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.LazyList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stateless apart from the lazily built user processor and its placeholder request, which are
 * reused across replies once the first users array has been parsed.
 */
public class UpdateStateHandler {

    /**
     * Created eagerly when the class loads, so getInstance needs no synchronization.
     */
    private static final UpdateStateHandler INSTANCE = new UpdateStateHandler();

    public static UpdateStateHandler getInstance() {
        return INSTANCE;
    }

    private UpdateStateHandler() { }

    /**
     * The key is absent, or 0, until a reply has passed through the chat and message stage. Any
     * positive stored value counts as a completed sync, and 0 or a negative value returns false.
     */
    public static boolean hasLastUpdateState() {
        long lastUpdateState = PrefsModule.getPrefs().getLong("LAST_UPDATE_STATE", 0L);
        return lastUpdateState > 0;
    }

    /**
     * Built on the first call to parseUsers with persistence turned off, then kept for every later
     * reply.
     */
    private UserProcessor friendsHandler;
    /**
     * Placeholder request with id -1 passed to the processor, because no outbound request
     * corresponds to users that arrive in an update-state reply.
     */
    private SetUserMessage friendsRequest;

    /**
     * Entry point for one sync round. It takes the readiness lock, builds a time request from the
     * stored timestamp and raises pendingRequests. Everything else happens in the reply callback
     * on the database thread.
     */
    public void updateState(final Context context, WebsocketManager manager, AtomicInteger pendingRequests,
                            final CompletionCallback callback) {
        // The readiness lock is released in two stages: markUsersReady once friends and users are
        // parsed, and markReady after the delayed chat and message pass. The early returns in
        // handleResponse call both before completing.
        ReadinessTracker.getInstance(context).lockForUpdate();
        // Defaults to 0 when no sync has been saved, so the first request asks with timestamp 0.
        long lastUpdateState = PrefsModule.getPrefs().getLong("LAST_UPDATE_STATE", 0L);
        Logger.info("updateState: %d", lastUpdateState);
        TimeRequest.TimeRequestBuilder builder = new TimeRequest.TimeRequestBuilder();
        builder.setTimestamp(lastUpdateState);

        // Raised before sendEvent, so the counter already covers the request if the reply arrives
        // at once.
        pendingRequests.incrementAndGet();

        WebsocketManager.ResponseCallback responseCallback = response -> {
            // Lowered for every reply, including null and failed ones, before any database work
            // starts.
            pendingRequests.decrementAndGet();

            // All first-stage writes (friend statuses, news items and users) run inside a single
            // transaction on the database thread.
            DbThread.runInTransaction(context, () -> handleResponse(context, response, callback));
        };
        // Each send takes a fresh id from the manager, and the reply is delivered to
        // responseCallback.
        manager.sendEvent(builder.build(manager.nextRequestId()), responseCallback);
    }

    /**
     * Handles the update-state reply: parses statuses of friends and users, then
     * posts parsing of chats and messages to the DB thread with a delay.
     */
    private void handleResponse(final Context context, Message2 message, final CompletionCallback callback) {
        // A null message, or one whose type is not 4, is treated as having no update. Both
        // readiness stages are released and the callback runs, but nothing is stored.
        if (message == null || message.getType() != 4) {
            Logger.info("onComplete 2");
            ReadinessTracker.getInstance(context).markUsersReady();
            ReadinessTracker.getInstance(context).markReady();
            callback.onComplete();
            return;
        }
        // This cast depends on the type-4 check above.
        ReplyMessage replyMessage = (ReplyMessage) message;
        // A reply flagged as unsuccessful ends the round the same way, with no state saved.
        if (!replyMessage.isSuccess()) {
            Logger.info("onComplete 2");
            ReadinessTracker.getInstance(context).markUsersReady();
            ReadinessTracker.getInstance(context).markReady();
            callback.onComplete();
            return;
        }
        JsonNode response = replyMessage.getResponse();
        if (response == null) {
            Logger.info("onComplete 2");
            ReadinessTracker.getInstance(context).markUsersReady();
            ReadinessTracker.getInstance(context).markReady();
            callback.onComplete();
            return;
        }
        // Falls back to the current server-time estimate when the reply has no numeric ts. That
        // value then dates news items and chats and becomes the saved sync timestamp.
        long timestamp = ServerTime.currentServerTime();
        JsonNode tsNode = response.path("ts");
        if (tsNode.isNumber()) {
            timestamp = tsNode.longValue();
            // T2 is written only when the server actually sent ts, not for the fallback value.
            PrefsModule.getPrefs().putLong("T2", timestamp);
        }
        JsonNode friendsNode = response.path("friends");
        // path returns a missing node for an absent key, so these logs show 0 rather than
        // throwing.
        Logger.info("parseFriends: %d", friendsNode.size());
        // Friends are parsed before users. parseFriendStatuses first deletes all news items, so
        // news reflects only this reply's lists.
        if (friendsNode.isObject()) {
            parseFriendStatuses(context, friendsNode, timestamp);
        }
        Logger.info("parseFriends: DONE");
        JsonNode usersNode = response.path("users");
        Logger.info("parseUsers: %d", usersNode.size());
        if (usersNode.isArray()) {
            parseUsers(context, (ArrayNode) usersNode);
        }
        Logger.info("parseUsers: DONE");
        // Users become ready at the end of the first pass, before the delayed chat and message
        // pass has run.
        ReadinessTracker.getInstance(context).markUsersReady();
        // Effectively final copy so the anonymous Runnable can capture it.
        final long finalTimestamp = timestamp;
        // Chats and messages go into a second transaction 500 ms later, after friends and users
        // are committed. The callback runs when this pass finishes, and markReady once it is
        // committed (other threads read the database's last commit).
        DbThread.runInTransactionDelayed(context, new Runnable() {
            @Override
            public void run() {
                parseChatsAndMessages(context, response, finalTimestamp);
                Logger.info("onComplete 1");
                callback.onComplete();
            }
        }, 500L);
        DbThread.postDelayed(() -> ReadinessTracker.getInstance(context).markReady(), 500L);
    }

    /**
     * Chats are parsed before messages. The timestamp is saved last, so it advances even when the
     * reply has no chats or messages. For example, a reply with ts 1700 stores 1700, and the next
     * updateState sends 1700.
     */
    private void parseChatsAndMessages(final Context context, JsonNode response, long timestamp) {
        JsonNode chatsNode = response.path("chats");
        Logger.info("parseChats: %d", chatsNode.size());
        if (chatsNode.isArray()) {
            parseChats(context, (ArrayNode) chatsNode, timestamp);
        }
        Logger.info("parseChats: DONE");
        JsonNode messagesNode = response.path("messages");
        Logger.info("parseMessages: %d", messagesNode.size());
        if (messagesNode.isArray()) {
            parseMessages(context, messagesNode);
        }
        Logger.info("parseMessages: DONE");

        saveLastUpdateState(context, timestamp);
    }

    /**
     * The caller has already checked isArray, so the cast holds.
     */
    private void parseMessages(final Context context, JsonNode response) {
        ArrayNode messages = (ArrayNode) response;
        int size = messages.size();
        // Placeholder request with id -1 for the message handler, since these messages answer no
        // outbound send.
        SendMessage fakeRequest = new SendMessage.SendMessageBuilder().createEmpty(-1);
        MessageHandler handler = new MessageHandler();
        handler.setInsertMode(false);
        for (int i = 0; i < size; i++) {
            JsonNode messageNode = messages.get(i);
            if (messageNode.isMissingNode()) {
                continue;
            }
            Logger.info("parseMessage: %d, %s", i, messageNode);
            handler.processMessage(context, fakeRequest, messageNode);
        }
    }

    /**
     * Does nothing when there is no current user, because the type decision and the join and leave
     * messages need the main user. For each chat object with a textual chat_id, it finds or
     * creates the conversation, then fills dates, name, avatar, admin and membership, replays
     * added and left events, and finally sets the type and writes the conversation.
     */
    private void parseChats(final Context context, ArrayNode chats, long timestamp) {
        final UserItem mainUser = UserStore.getCurrentUser();
        if (mainUser == null) {
            return;
        }
        int size = chats.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                JsonNode chat = chats.get(i);
                Logger.info("parseChats: %d, %s", i, chat);
                if (!chat.isObject()) {
                    continue;
                }
                JsonNode chatIdNode = chat.path("chat_id");
                if (chatIdNode.isTextual()) {
                    String chatId = chatIdNode.asText();
                    // A conversation that is not found is inserted immediately, so it has an id
                    // before membership rows and messages reference it.
                    ConversationItem conversation = ConversationStore.getConversationByUserKey(context, chatId);
                    if (conversation == null) {
                        conversation = new ConversationItem();
                        conversation.setChatId(chatId);
                        // Provisional type. It is recomputed from the users list near the end of
                        // the loop.
                        conversation.setType(1);
                        // A chat counts as P2P when its id starts with "p2p_".
                        conversation.setP2p(Boolean.valueOf(WebsocketUtils.isP2pChat(chatId)));
                        ConversationStore.insertConversation(context, conversation);
                    }
                    // Stays null when the chat lacks created_at and the conversation already has a
                    // creation date. Added and left entries without their own ts then get null
                    // dates and do not move updatedAt.
                    Date createdAtDate = null;
                    JsonNode createdAtNode = chat.path("created_at");
                    // A server created_at overwrites the stored one on every sync, but updatedAt
                    // is seeded from it only when it is still empty.
                    if (createdAtNode.isNumber()) {
                        createdAtDate = new Date(createdAtNode.asLong());
                        conversation.setCreatedAt(createdAtDate);
                        if (conversation.getUpdatedAt() == null) {
                            conversation.setUpdatedAt(createdAtDate);
                        }
                    } else if (conversation.getCreatedAt() == null) {
                        createdAtDate = new Date(timestamp);
                        conversation.setCreatedAt(createdAtDate);
                        conversation.setUpdatedAt(createdAtDate);
                    }
                    JsonNode nameNode = chat.path("chat_name");
                    if (nameNode.isTextual()) {
                        conversation.setName(nameNode.asText());
                    }
                    // Stays null when users is absent or not an array. Membership is then not
                    // rebuilt, and added entries are not filtered against a list.
                    Set<String> users = null;
                    JsonNode usersNode = chat.path("users");
                    if (usersNode.isArray()) {
                        users = parseConversationUsers(usersNode);
                    }
                    if (users == null) {
                        Logger.warning("Null users for %s", conversation);
                    }
                    // Besides avatar and admin, this creates membership rows from users and may
                    // set the partner.
                    String adminId = parseChatDetails(context, chat, users, conversation, createdAtDate);
                    JsonNode addedNode = chat.path("added");
                    if (addedNode.isArray()) {
                        addChatUsers(context, mainUser, conversation, createdAtDate, adminId, addedNode, users);
                    }
                    JsonNode leftNode = chat.path("left");
                    if (leftNode.isArray()) {
                        handleLeftUsers(context, mainUser, conversation, createdAtDate, leftNode, users);
                    }
                    // Type 3 applies when a users list exists and does not contain the main user's
                    // display name. Otherwise the type is 1, including when the list is missing.
                    // For example, users {"a","b"} with main user "c" gives 3.
                    int conversationType = 1;
                    if (users != null && !users.contains(mainUser.getDisplayName())) {
                        conversationType = 3;
                    }
                    conversation.setType(conversationType);
                    // One update writes every field set above, including updatedAt values advanced
                    // by the added and left events.
                    ConversationStore.updateConversation(context, conversation);
                }
            }
        }
    }

    /**
     * Returns the admin's seq string rather than the local id. The conversation stores the local
     * id, and callers compare the string against display names.
     */
    private String parseChatDetails(Context context, JsonNode chat, Set<String> users, ConversationItem conversation,
                                    Date createdAtDate) {
        JsonNode avatarNode = chat.path("avatar_id");
        if (avatarNode.isTextual()) {
            conversation.setAvatarId(avatarNode.asText());
        }
        JsonNode avatarBucketNode = chat.path("avatar_bucket");
        if (avatarBucketNode.isTextual()) {
            conversation.setAvatarBucket(avatarBucketNode.asText());
        }
        String adminId = null;
        JsonNode adminNode = chat.path("admin");
        if (adminNode.isTextual()) {
            adminId = adminNode.asText();
            // An admin who is not known locally is created, so the conversation can still
            // reference a local user row.
            UserItem admin = getOrCreateUser(context, adminId);
            conversation.setAdminId(admin.getId());
        }
        List<Long> userIds = null;
        if (users != null) {
            userIds = addChatUsersList(context, conversation, createdAtDate, adminId, users);
        }
        // The partner is set only for single-member chats where exactly one user without marketing
        // opt-in was collected. For example, users {"x","y"} where y has opted in yields only x's
        // id, so x becomes the partner.
        if (Nullables.isTrue(conversation.isSingleMember()) && (userIds != null && userIds.size() == 1)) {
            // Hidden is defaulted to false only when it was never set, so an existing value is
            // kept.
            if (conversation.getHidden() == null) {
                conversation.setHidden(Boolean.FALSE);
            }
            conversation.setPartner(UserStore.getUserById(context, userIds.get(0)));
        }
        return adminId;
    }

    /**
     * Non-text entries are skipped with a warning, and duplicates collapse in the set. An empty
     * array returns an empty set, not null, so the main-user check in parseChats still applies.
     */
    private Set<String> parseConversationUsers(JsonNode usersNode) {
        Set<String> users = new HashSet<>();
        int usersSize = usersNode.size();
        for (int j = 0; j < usersSize; j++) {
            JsonNode elemNode = usersNode.get(j);
            if (!elemNode.isTextual()) {
                Logger.warning("parseConversationUsers: skip: %s", elemNode);
                continue;
            }
            String userId = elemNode.asText();
            users.add(userId);
        }
        return users;
    }

    /**
     * Each left entry must be an object with a textual seq. Its ts, when numeric, replaces the
     * chat creation date as the event date.
     */
    private void handleLeftUsers(final Context context, final UserItem mainUser,
                                 final ConversationItem conversation, Date createdAtDate, JsonNode leftNode,
                                 Set<String> users) {
        int usersSize = leftNode.size();
        for (int j = 0; j < usersSize; j++) {
            JsonNode elemNode = leftNode.get(j);
            if (!elemNode.isObject()) {
                continue;
            }
            JsonNode userNode = elemNode.path("seq");
            if (!userNode.isTextual()) {
                continue;
            }
            Date leftDate = createdAtDate;
            JsonNode tsNode = elemNode.path("ts");
            if (tsNode.isNumber()) {
                leftDate = new Date(tsNode.asLong());
            }
            String userSeq = userNode.asText();
            UserItem user = getOrCreateUser(context, userSeq);
            // The membership row is removed only for users without marketing opt-in who are also
            // missing from the current users list. Someone who left and is listed again keeps the
            // row, and a null list deletes nothing.
            if (!Nullables.isTrue(user.getMarketingOptIn())) {
                if (users != null && !users.contains(userSeq)) {
                    ConversationUserItem conversationUserItem = ConversationUserHelper.findByUserAndConversation(
                            context, user.getId(), conversation.getId());
                    if (conversationUserItem != null) {
                        ConversationUserHelper.deleteById(context, conversationUserItem.getId());
                    }
                }
            }
            String fromSeq = null;
            JsonNode fromNode = elemNode.path("from");
            if (fromNode.isTextual()) {
                fromSeq = fromNode.asText();
            }
            // Leave messages are added only when the single-member flag is false or null.
            if (Nullables.isFalseOrNull(conversation.isSingleMember())) {
                // Subtype 8 marks a user leaving on their own or with no from value. Subtype 10
                // marks removal by a different user. For example, seq "a" with from "b" gives 10,
                // while from "a" gives 8.
                int subtype = 8;
                if (!TextUtils.isEmpty(fromSeq) && !fromSeq.equals(userSeq)) {
                    subtype = 10;
                }
                addLeaveOrAddMessage(context, mainUser, conversation, leftDate, subtype, user.getId(), fromSeq);
            }
            // updatedAt only moves forward. An older event date leaves it unchanged.
            if (leftDate != null
                    && (conversation.getUpdatedAt() == null || conversation.getUpdatedAt().before(leftDate))) {
                conversation.setUpdatedAt(leftDate);
            }
        }
    }

    /**
     * Replays each added entry that is an object with a textual seq. It creates the user if
     * needed, adds a membership row, records a subtype-7 message for multi-member chats and
     * advances updatedAt.
     */
    private void addChatUsers(Context context, UserItem mainUser, ConversationItem conversation,
                              Date createdAtDate, String adminId, JsonNode addedNode, Set<String> users) {
        Logger.info("handleAddedUsers: %s, %s", conversation.getId(), addedNode);
        int addedSize = addedNode.size();
        if (addedSize > 0) {
            for (int j = 0; j < addedSize; j++) {
                JsonNode userEu = addedNode.get(j);
                if (!userEu.isObject()) {
                    continue;
                }
                JsonNode userSeqNode = userEu.path("seq");
                if (!userSeqNode.isTextual()) {
                    continue;
                }
                Date addedDate = createdAtDate;
                JsonNode tsNode = userEu.path("ts");
                if (tsNode.isNumber()) {
                    addedDate = new Date(tsNode.asLong());
                }
                UserItem user = getOrCreateUser(context, userSeqNode.asText());
                // The users list and marketing opt-in still filter here, so an added user who is
                // absent from users gets no row.
                addChatUserEntry(context, conversation, addedDate, adminId, user, users);
                String fromId = null;
                JsonNode fromIdNode = userEu.path("from");
                if (fromIdNode.isTextual()) {
                    fromId = fromIdNode.asText();
                }
                if (Nullables.isFalseOrNull(conversation.isSingleMember())) {
                    // addLeaveOrAddMessage skips this when the adder is the added user.
                    addLeaveOrAddMessage(context, mainUser, conversation, addedDate, 7,
                            user.getId(), fromId);
                }
                if (addedDate != null
                        && (conversation.getUpdatedAt() == null || conversation.getUpdatedAt().before(addedDate))) {
                    conversation.setUpdatedAt(addedDate);
                }
            }
        }
    }

    /**
     * Inserts one synthetic message for a join or leave event unless an equivalent one is already
     * stored, then refreshes the conversation's last message.
     */
    private void addLeaveOrAddMessage(final Context context,
                                      final UserItem mainUser,
                                      final ConversationItem conversation,
                                      Date leftOrAddedDate,
                                      int subtype,
                                      Long userId,
                                      String fromSeq) {
        long conversationId = conversation.getId();
        // With no from value, the main user is taken as the actor.
        long fromId = TextUtils.isEmpty(fromSeq) ? mainUser.getId() : getOrCreateUser(context, fromSeq).getId();
        // Self-adds are suppressed only for subtype 7. A leave whose actor equals the user is
        // still recorded. For example, with no from and main user id 5 added, fromId 5 equals
        // userId 5, so nothing is inserted.
        if (subtype == 7 && fromId == userId.longValue()) {
            Logger.info("addLeavedOrAddedMessage: skip add self: %d", userId);
            return;
        }
        // The store is queried with subtype, conversation, actor, target and date, and any match
        // skips the insert, so replaying the same event does not add another message.
        if (MessageItemStore.hasMessageSince(context, subtype, conversationId, fromId, userId.longValue(),
                leftOrAddedDate)) {
            Logger.info("addLeavedOrAddedMessage: exists");
            return;
        }
        MessageItem leaveMessageItem = new MessageItem();
        leaveMessageItem.setChatId(Long.valueOf(conversationId));
        leaveMessageItem.setDate(leftOrAddedDate);
        // A random UUID gives each synthetic message its own sender value.
        leaveMessageItem.setSender(UUID.randomUUID().toString());
        // Every event message uses kind 7. The subtype goes in typeCode, the actor in contactId
        // and the affected user in threadId.
        leaveMessageItem.setKind(Integer.valueOf(7));
        leaveMessageItem.setTypeCode(Integer.valueOf(subtype));
        leaveMessageItem.setContactId(Long.valueOf(fromId));
        leaveMessageItem.setThreadId(userId);
        MessageItemStore.insertMessageItem(context, leaveMessageItem);
        ConversationStore.refreshConversationLastMessage(context, conversation, false);
    }

    /**
     * Returns null for an empty set. Otherwise it returns the local ids of members without
     * marketing opt-in, and parseChatDetails uses that list to pick the partner.
     */
    private List<Long> addChatUsersList(Context context, ConversationItem conversation, Date created_at,
                                        String adminId, Set<String> users) {
        int userCount = users.size();
        List<Long> userIds = null;
        if (userCount > 0) {
            userIds = new ArrayList<>(userCount);
            for (String userSeq : users) {
                UserItem user = getOrCreateUser(context, userSeq);
                addChatUserEntry(context, conversation, created_at, adminId, user, users);
                // collect ids only of users without marketing opt-in
                if (Nullables.isFalseOrNull(user.getMarketingOptIn())) {
                    userIds.add(user.getId());
                } else {
                    // An opted-in user whose seq equals the admin id marks the conversation's
                    // admin flag instead of being counted.
                    if (userSeq.equals(adminId)) {
                        conversation.setAdmin(Boolean.valueOf(true));
                    }
                }
            }
        }
        return userIds;
    }

    /**
     * Only the first insert sets joinedAt and owner. When a row for this user and conversation
     * already exists, it is left as is.
     */
    public static void addChatUserEntry(Context context, ConversationItem conversation, Date created_at,
                                        String adminId, UserItem user, Set<String> users) {
        // do not add user to conversation if marketing opt-in is true
        if (Nullables.isTrue(user.getMarketingOptIn())) {
            return;
        }
        if (users != null && !users.contains(user.getDisplayName())) {
            // do not add user to conversation if it is not in allowed users list
            return;
        }
        ConversationUserItem conversationUserItem = ConversationUserHelper.findByUserAndConversation(context,
                user.getId(), conversation.getId());
        if (conversationUserItem == null) {
            conversationUserItem = new ConversationUserItem();
            conversationUserItem.setUserId(user.getId());
            conversationUserItem.setConversationId(conversation.getId());
            conversationUserItem.setJoinedAt(created_at);
            // Owner is true when the admin seq equals the user's display name.
            conversationUserItem.setOwner(Boolean.valueOf(Nullables.isEqual(adminId, user.getDisplayName())));
            ConversationUserHelper.insert(context, conversationUserItem);
        }
    }

    /**
     * Looks the user up by seq. An unknown seq gets a new row with state 0, marked unverified,
     * inserted, and then matched against device contacts asynchronously.
     */
    private UserItem getOrCreateUser(Context context, String userSeq) {
        UserItem user = UserStore.findByRemoteId(context, userSeq);
        if (user == null) {
            user = new UserItem();
            // The seq is stored as the display name, the same value that the users set, adminId
            // and news code compare against.
            user.setDisplayName(userSeq);
            user.setState(Integer.valueOf(0));
            user.setVerified(Boolean.valueOf(false));
            UserStore.insertUser(context, user);
            CombinedContacts.getContactWithLinkedUserItemAsync(context, user);
        }
        return user;
    }

    /**
     * All news items are deleted first, and each list then rebuilds its own. The lists run in a
     * fixed order, so a user present in several ends with the last one's state. For example, a
     * user in both invitations and deleted_friends ends with state 3 and score 0.
     */
    private void parseFriendStatuses(Context context, JsonNode friendsNode, long timestamp) {

        NewsItemStore.deleteAllNews(context);

        JsonNode canBeFriendsNode = friendsNode.path("can_be_friends");
        if (canBeFriendsNode.isArray()) {
            // Pairs of state and score: can_be_friends (2,3), invited_friends (0,2), invitations
            // (0,1) and deleted_friends (3,0).
            applyFriendStatus(context, (ArrayNode) canBeFriendsNode, 2, 3, timestamp);
        }

        JsonNode invitedFriendsNode = friendsNode.path("invited_friends");
        if (invitedFriendsNode.isArray()) {
            applyFriendStatus(context, (ArrayNode) invitedFriendsNode, 0, 2, timestamp);
        }

        JsonNode invitationsNode = friendsNode.path("invitations");
        if (invitationsNode.isArray()) {
            applyFriendStatus(context, (ArrayNode) invitationsNode, 0, 1, timestamp);
        }

        JsonNode deletedFriendsNode = friendsNode.path("deleted_friends");
        if (deletedFriendsNode.isArray()) {
            applyFriendStatus(context, (ArrayNode) deletedFriendsNode, 3, 0, timestamp);
        }

        JsonNode friendsArray = friendsNode.path("friends");
        if (friendsArray.isArray()) {
            parseFriends(context, (ArrayNode) friendsArray, timestamp);
        }
    }

    /**
     * Non-object entries are skipped. Each remaining user goes through the shared processor with
     * persistence off.
     */
    private void parseUsers(Context context, ArrayNode usersNode) {
        if (friendsHandler == null) {
            friendsHandler = new UserProcessor(0);
            friendsHandler.setPersist(false);
            friendsRequest = new SetUserMessage.SetUserBuilder().buildEmpty(-1);
        }
        int size = usersNode.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                JsonNode userNode = usersNode.get(i);
                if (userNode.isObject()) {
                    friendsHandler.process(context, friendsRequest, userNode);
                }
            }
        }
    }

    /**
     * Marks each listed friend with state 1 and score 0 and stores their phone as a referral code.
     * Local contacts not in the list are reset to state 0. Users without a phone, or plain-string
     * entries unknown among contacts, are collected and reported.
     */
    private void parseFriends(Context context, ArrayNode friendsNode, long timestamp) {
        int size = friendsNode.size();
        if (size == 0) {
            return;
        }
        // Collects the display names of contacts without marketing opt-in. Names still left after
        // the loop are the contacts to reset.
        LazyList<UserItem> contacts = UserStore.observeContacts(context);
        Set<String> potentialFriends = new HashSet<>();
        if (contacts != null) {
            if (!contacts.isEmpty()) {
                for (UserItem contact : contacts) {
                    if (Nullables.isFalseOrNull(contact.getMarketingOptIn())) {
                        potentialFriends.add(contact.getDisplayName());
                    }
                }
            }
            // Closes the lazy list's cursor once the names are copied.
            contacts.close();
        }
        List<String> spammerUsers = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JsonNode friendNode = friendsNode.get(i);
            if (friendNode.isMissingNode()) {
                continue;
            }
            String displayName;
            JsonNode seqNode = friendNode.path("seq");
            if (seqNode.isTextual()) {
                displayName = seqNode.asText();
            } else {
                // A bare string entry is accepted as a seq. It is reported when no such contact
                // exists.
                if (friendNode.isTextual()) {
                    displayName = friendNode.asText();
                    if (!potentialFriends.contains(displayName)) {
                        spammerUsers.add(displayName);
                    }
                } else {
                    Logger.info("extractUserFriends: seq not found");
                    continue;
                }
            }
            UserItem friend = UserStore.findByRemoteId(context, displayName);
            if (friend == null) {
                friend = new UserItem();
                friend.setDisplayName(displayName);
                friend.setVerified(Boolean.valueOf(false));
            }
            // Score 0 means updateNewsEntry below deletes any news item for this friend.
            friend.setUserState(Integer.valueOf(1));
            friend.setScore(Integer.valueOf(0));
            String msisdn = null;
            JsonNode msisdnNode = friendNode.path("msisdn");
            if (msisdnNode.isTextual()) {
                msisdn = msisdnNode.asText();
            }
            if (TextUtils.isEmpty(msisdn)) {
                // no phone number: report the user in the event below
                if (!spammerUsers.contains(displayName)) {
                    spammerUsers.add(displayName);
                }
            } else {
                // save phone as referral code
                friend.setReferralCode(msisdn);
            }
            Logger.info("friend: %s, %s, %s", displayName, msisdn, friend.getId());
            if (friend.getId() == null) {
                UserStore.insertUserNotifying(context, friend, false);
            } else {
                UserStore.updateUserNotifying(context, friend, false);
            }
            // Removed so the reset loop below does not undo the friend state.
            potentialFriends.remove(displayName);

            CombinedContacts.updateContactsFromUser(context, friend);

            updateNewsEntry(context, null, friend, timestamp);
        }
        // reset remaining contacts that are not among the friends
        for (String displayName : potentialFriends) {
            UserItem potential = UserStore.findByRemoteId(context, displayName);
            if (potential != null) {
                potential.setUserState(Integer.valueOf(0));
                potential.setScore(Integer.valueOf(0));
                if (potential.getId() == null) {
                    UserStore.insertUserNotifying(context, potential, false);
                } else {
                    UserStore.updateUserNotifying(context, potential, false);
                }
                CombinedContacts.updateContactsFromUser(context, potential);
            }
        }
        // All collected names are posted together in a single event.
        if (!spammerUsers.isEmpty()) {
            EventBus.getDefault().post(new StringList(spammerUsers));
        }
    }

    /**
     * Sets every valid entry to the given state. The score is activeStatus, except that state 1
     * forces 0. Entries need a textual seq, and a new user is created when none is found.
     */
    private void applyFriendStatus(Context context, ArrayNode array, int updateType, int activeStatus,
                                   long timestamp) {
        int size = array.size();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            JsonNode userNode = array.get(i);
            if (!userNode.isObject()) {
                continue;
            }
            JsonNode seqNode = userNode.path("seq");
            if (!seqNode.isTextual()) {
                continue;
            }
            String displayName = seqNode.asText();
            JsonNode tsNode = userNode.path("ts");
            long elemTimestamp = timestamp;
            if (tsNode.isNumber()) {
                // The element's own ts applies only to this element. Others without ts use the
                // reply timestamp.
                elemTimestamp = tsNode.asLong();
            }

            UserItem user = UserStore.findByRemoteId(context, displayName);
            if (user == null) {
                user = new UserItem();
                user.setDisplayName(displayName);
                user.setVerified(Boolean.valueOf(false));
            }
            user.setUserState(Integer.valueOf(updateType));
            user.setScore(Integer.valueOf(updateType == 1 ? 0 : activeStatus));
            if (user.getId() == null) {
                UserStore.insertUserNotifying(context, user, false);
            } else {
                UserStore.updateUserNotifying(context, user, false);
            }

            CombinedContacts.updateContactsFromUser(context, user);

            // State 2 (can_be_friends) posts a per-user event and creates no news entry. Other
            // states update news, and score 0 (deleted_friends) deletes it. For example, an
            // invitation gives state 0 and score 1, so the news item gets priority 1.
            if (updateType == 2) {
                EventBus.getDefault().post(new StringList(displayName));
            } else {
                updateNewsEntry(context, userNode, user, elemTimestamp);
            }
        }
    }

    /**
     * Deletes the user's news when the score is null or 0. Otherwise it creates or updates a
     * single news item whose priority mirrors the score.
     */
    private void updateNewsEntry(Context context, JsonNode userNode, UserItem user, long timestamp) {
        if (user.getScore() == null || user.getScore().intValue() == 0) {
            Logger.info("newsUpdate: delete for %s", user);
            NewsItemStore.deleteNewsItemsOfUser(context, user.getId().longValue());
            return;
        }
        NewsItem newsItem = NewsItemStore.getNewsItemByUserId(context, user.getId());
        if (newsItem == null) {
            newsItem = new NewsItem();
            newsItem.setOwnerId(user.getId());
            // publishedAt is set only on creation, so existing items keep their first date.
            newsItem.setPublishedAt(new Date(timestamp));
            newsItem.setPinned(Boolean.FALSE);
        }
        // A null userNode, as passed from parseFriends, leaves the headline unchanged.
        JsonNode msisdnNode = userNode == null ? null : userNode.path("msisdn");
        String phone = null;
        if (msisdnNode != null && msisdnNode.isTextual()) {
            phone = msisdnNode.asText();
        }
        if (!TextUtils.isEmpty(phone)) {
            newsItem.setHeadline(phone);
        }
        newsItem.setPriority(user.getScore());
        if (newsItem.getNewsId() == null) {
            NewsItemStore.insertNewsItem(context, newsItem);
        } else {
            NewsItemStore.updateNewsItem(context, newsItem);
        }
    }

    private void saveLastUpdateState(Context context, long timestamp) {
        PrefsModule.getPrefs().putLong("LAST_UPDATE_STATE", timestamp);
    }

    /**
     * Invoked once per reply, either from the early exits or after the delayed chat and message
     * pass.
     */
    public interface CompletionCallback {
        void onComplete();
    }
}
