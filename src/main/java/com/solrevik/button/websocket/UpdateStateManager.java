/*
 * Brings the local database up to date from one state request sent over the websocket. updateState
 * reads the last stored sync timestamp and sends a request carrying it. On reply, processResponse
 * runs through DatabaseOperationHelper.handleInTransaction: friend lists and user records are
 * written first, then chats and their messages in a second handleInTransaction call. Unknown users
 * are created as bare user rows, conversations and membership rows are created or updated, and
 * join and leave events become local messages. The stored sync timestamp advances only after chats
 * and messages are done, and the listener and appearance handler are notified on both the success
 * and the failure path.
 */
package com.solrevik.button.websocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.cache.LruCacheImpl;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.NewsItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.ConversationUserItemRepository;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.NewsItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.eventbus.users.BENewFriendAdded;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.GetState;
import com.solrevik.button.websocket.events.Reply;
import com.solrevik.button.websocket.events.SetUser;
import com.solrevik.button.websocket.events.chat.SendMessage;
import com.solrevik.button.websocket.modelprocessors.MessageProcessor;
import com.solrevik.button.websocket.modelprocessors.UserItemProcessor;

import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * Single shared instance, so the fields below persist between updateState calls and are shared by
 * every caller.
 */
public class UpdateStateManager {

    /**
     * Passed as the extra argument of the handleInTransaction call that parses chats and messages,
     * which runs after friends and users are already stored.
     */
    private static final int PARSE_CHATS_DELAY = 5000;

    private static final UpdateStateManager INSTANCE = new UpdateStateManager();

    /**
     * Sync timestamp: loaded from LAST_UPDATE_STATE at the start of updateState, replaced by the
     * reply's timestamp in processChats, and persisted from this field by storeLastUpdateTime.
     */
    private long lastUpdate;

    /**
     * Created together with setUser on the first parseUsers call and reused afterwards; setUser is
     * an empty SetUser built with id -1 that is handed to the processor with every user node.
     */
    private UserItemProcessor userItemProcessor;

    private SetUser setUser;

    public static UpdateStateManager getInstance() {
        return INSTANCE;
    }

    private UpdateStateManager() {
    }

    /**
     * True only when the stored sync timestamp is above zero; the default 0 covers a missing key,
     * and processChats is the step here that writes it.
     */
    public boolean isUpdatedOnce(Context context) {
        return PreferencesHelper.getPreferences(context).getLong("LAST_UPDATE_STATE", 0) > 0;
    }

    public void updateState(final Context context, final WebsocketManager websocketManager, final AtomicInteger taskCounter, final OnCompleteListener onCompleteListener) {
        // Paired with the markReady calls in processResponse, which run on both its success and
        // failure paths.
        EventsAppearanceHandler.getInstance(context).lockForUpdateState();

        final SharedPreferences preferences = PreferencesHelper.getPreferences(context);
        // With nothing stored yet this is 0, and that 0 is sent as the timestamp of the first
        // request.
        lastUpdate = preferences.getLong("LAST_UPDATE_STATE", 0);

        ButtonLogger.debug("updateState: " + lastUpdate);

        GetState.Builder builder = new GetState.Builder();
        builder.withTs(lastUpdate);

        // Counts this request as outstanding before sending; the listener decrements it as soon as
        // a response arrives, before any processing.
        taskCounter.incrementAndGet();

        ConnectionManager.ResponseListener responseListener = new ConnectionManager.ResponseListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void response(final ButtonEvent response) {

                taskCounter.decrementAndGet();

                // Friend and user writes happen inside this handleInTransaction call; chats and
                // messages are handed to a second one from processResponse.
                DatabaseOperationHelper.handleInTransaction(context, new Runnable() {
                    @Override
                    public void run() {
                        processResponse(context, response, preferences, onCompleteListener);
                    }
                });
            }
        };
        // The builder carries the timestamp loaded above, so the server is asked for state since
        // the last completed sync.
        websocketManager.send(builder.build(websocketManager.getRequestId()), responseListener);
    }

    /**
     * Only a non-null response of type 4, cast to Reply, with a true result and a non-null payload
     * takes the full path; any other response falls through to the final onComplete and markReady
     * and leaves the stored timestamp unchanged.
     */
    private void processResponse(final Context context, final ButtonEvent response, final SharedPreferences preferences, final OnCompleteListener onCompleteListener) {
        if (response != null && response.getType() == 4) {
            final Reply reply = (Reply) response;
            if (reply.isResult()) {
                final JsonNode responseNode = reply.getResponse();
                if (responseNode != null) {
                    // Fallback when the reply has no numeric ts: the device clock becomes the new
                    // sync point and the creation date for chats without created_at.
                    long tsLong = System.currentTimeMillis();
                    JsonNode tsNode = responseNode.path("ts");
                    if (tsNode.isNumber()) {
                        tsLong = tsNode.longValue();
                        // Only a server-supplied ts is written to T2; the fallback clock value is
                        // not.
                        preferences.edit().putLong("T2", tsLong).apply();
                    }

                    final long finalTsLong = tsLong;

                    JsonNode friendsNode = responseNode.path("friends");
                    ButtonLogger.debug("parseFriends: " + friendsNode.size());
                    // A missing or non-object friends node skips parseFriends entirely, so
                    // existing news items are kept, since parseFriends is what deletes them.
                    if (friendsNode.isObject()) {
                        parseFriends(context, friendsNode, finalTsLong);
                    }
                    ButtonLogger.debug("parseFriends: DONE");

                    JsonNode usersNode = responseNode.path("users");
                    ButtonLogger.debug("parseUsers: " + usersNode.size());
                    if (usersNode.isArray()) {
                        parseUsers(context, (ArrayNode) usersNode);
                    }
                    ButtonLogger.debug("parseUsers: DONE");

                    // Marked ready once friends and users are stored, before chats are parsed; the
                    // second transaction call marks ready again after chats.
                    EventsAppearanceHandler.getInstance(context).markReady();

                    // Chats and messages go through a second handleInTransaction call with
                    // PARSE_CHATS_DELAY, and onComplete fires only after they are processed.
                    DatabaseOperationHelper.handleInTransaction(context, new Runnable() {
                        @Override
                        public void run() {
                            processChats(context, responseNode, finalTsLong);

                            onCompleteListener.onComplete();

                            EventsAppearanceHandler.getInstance(context).markReady();
                        }

                    }, PARSE_CHATS_DELAY);

                    // Returning here keeps the failure-path notifications below from also running.
                    return;
                }
            }
        }

        onCompleteListener.onComplete();

        EventsAppearanceHandler.getInstance(context).markReady();
    }

    /**
     * Chats are processed before messages here, so conversation rows created in parseChats are
     * already stored when MessageProcessor handles the messages.
     */
    private void processChats(Context context, JsonNode responseNode, long tsLong) {
        JsonNode chatsNode = responseNode.path("chats");
        ButtonLogger.debug("parseChats: " + chatsNode.size());
        if (chatsNode.isArray()) {
            parseChats(context, (ArrayNode) chatsNode, tsLong);
        }
        ButtonLogger.debug("parseChats: DONE");

        JsonNode messagesNode = responseNode.path("messages");
        ButtonLogger.debug("parseMessages: " + messagesNode.size());
        if (messagesNode.isArray()) {
            parseMessages(context, messagesNode);
        }
        ButtonLogger.debug("parseMessages: DONE");

        // The timestamp advances last, so if chat or message parsing does not finish, the next
        // updateState asks again from the previous point.
        lastUpdate = tsLong;
        storeLastUpdateTime(context);
    }

    /**
     * Called only once the node is known to be an array, so the cast holds.
     */
    private void parseMessages(Context context, JsonNode messagesNode) {
        ArrayNode arrayNode = (ArrayNode) messagesNode;
        int size = arrayNode.size();

        // One empty SendMessage with id -1 and one processor using the application-context cache
        // are shared by every message in the array.
        final SendMessage sendMessageEmpty = new SendMessage.Builder().buildEmpty(-1);
        final MessageProcessor messageProcessor = new MessageProcessor(LruCacheImpl.getInstance(context.getApplicationContext()));

        for (int i = 0; i < size; i++) {
            final JsonNode sendMessageJSON = arrayNode.get(i);
            if(!sendMessageJSON.isMissingNode()) {
                messageProcessor.process(context, sendMessageEmpty, sendMessageJSON);
            }
        }
    }

    /**
     * date is the reply timestamp, used as the creation and last-message date of a chat that has
     * no created_at and no stored creation date. Nothing is parsed when there is no main user or
     * the array is empty.
     */
    private void parseChats(final Context context, final ArrayNode chats, final long date) {
        final UserItem mainUserItem = UserItemRepository.getMainUserItem(context);

        if (mainUserItem == null) {
            return;
        }

        int size = chats.size();
        if (!(size > 0)) return;

        ConversationItem conversationItem;

        for (int i = 0; i < size; i++) {
            JsonNode chatNode = chats.get(i);
            ButtonLogger.debug("parseChats: " + i + ", " + chatNode);
            // Entries that are not objects or lack a textual chat_id are skipped without stopping
            // the loop.
            if (!chatNode.isObject()) continue;

            JsonNode chatIdNode = chatNode.path("chat_id");
            if (!chatIdNode.isTextual()) continue;

            String extChatId = chatIdNode.asText();
            conversationItem = ConversationRepository.getConversationItemForExtId(context, extChatId);
            // An unknown chat is inserted at once with state 1 and the personal flag derived from
            // its id, so it has a database id before members and messages are linked to it.
            if (conversationItem == null) {
                conversationItem = new ConversationItem();
                conversationItem.setExtConversationId(extChatId);

                conversationItem.setState(1);

                final boolean isPersonal = Utils.isPersonal(extChatId);
                conversationItem.setPersonal(isPersonal);

                ConversationRepository.insert(context, conversationItem);
            }

            Date conversationDate = null;

            JsonNode createdAtNode = chatNode.path("created_at");
            // created_at always overwrites the creation date but fills the last-message date only
            // when none exists, so newer activity is not moved back.
            if (createdAtNode.isNumber()) {

                conversationDate = new Date(createdAtNode.asLong());

                conversationItem.setCreationDate(conversationDate);
                if (conversationItem.getLastMessageDate() == null) {
                    conversationItem.setLastMessageDate(conversationDate);
                }
            } else if (conversationItem.getCreationDate() == null) {
                conversationDate = new Date(date);
                conversationItem.setCreationDate(conversationDate);
                conversationItem.setLastMessageDate(conversationDate);
            }

            JsonNode nameNode = chatNode.path("chat_name");
            if (nameNode.isTextual()) {
                conversationItem.setName(nameNode.asText());
            }

            // fillChatInfo also saves the conversation and links the listed users; it returns the
            // admin seq, or null, which decides the admin flag of membership rows created by
            // handleAddedUsers.
            String adminSeq = fillChatInfo(context, chatNode, conversationItem, conversationDate);

            if (conversationItem.getId() == null) {
                ConversationRepository.insert(context, conversationItem);
            } else {
                ConversationRepository.update(context, conversationItem);
            }

            JsonNode addedNode = chatNode.path("added");
            if (addedNode.isArray()) {
                // Added users are processed before left users, so a user listed in both ends
                // without a membership row.
                handleAddedUsers(context, mainUserItem, conversationItem, conversationDate, adminSeq, addedNode);
            }

            JsonNode leftNode = chatNode.path("left");
            if (leftNode.isArray()) {
                int leftSize = leftNode.size();
                if (leftSize > 0) {
                    handleLeftUsers(context, mainUserItem, conversationItem, conversationDate, leftNode, leftSize);
                }
            }

            // Saves the last-message date advanced by handleAddedUsers and handleLeftUsers, which
            // change the object only in memory.
            ConversationRepository.update(context, conversationItem);
        }
    }

    /**
     * Copies the avatar fields and records the admin, creating an unknown admin user, as creator.
     * It then saves the conversation so checkAllUsers can link members to its id.
     */
    @Nullable
    private String fillChatInfo(final Context context, final JsonNode chatNode, final ConversationItem conversationItem, final Date conversationDate) {
        JsonNode avatarNode = chatNode.path("avatar_id");
        if (avatarNode.isTextual()) {
            conversationItem.setExtAvatarId(avatarNode.asText());
        }

        JsonNode avatarBucketNode = chatNode.path("avatar_bucket");
        if (avatarBucketNode.isTextual()) {
            conversationItem.setAvatarBucket(avatarBucketNode.asText());
        }

        String adminSeq = null;
        JsonNode adminNode = chatNode.path("admin");
        if (adminNode.isTextual()) {
            adminSeq = adminNode.asText();
            UserItem adminUserItem = checkUserExist(context, adminSeq);
            conversationItem.setCreatorUserId(adminUserItem.getId());
        }

        if (conversationItem.getId() == null) {
            ConversationRepository.insert(context, conversationItem);
        } else {
            ConversationRepository.update(context, conversationItem);
        }

        List<Long> linkedUserIds = null;
        JsonNode usersNode = chatNode.path("users");
        if (usersNode.isArray()) {
            linkedUserIds = checkAllUsers(context, conversationItem, conversationDate, adminSeq, usersNode);
        }

        // A personal chat whose users list resolves to exactly one non-main user is bound to that
        // user; e.g. users ["me","b"] with "me" the main user gives [id(b)], so userId becomes
        // id(b). visibleInChatList is set to false only when it was never set.
        if (Values.isTrue(conversationItem.getPersonal())) {
            if (linkedUserIds != null && linkedUserIds.size() == 1) {

                if (conversationItem.getVisibleInChatList() == null) {
                    conversationItem.setVisibleInChatList(false);
                }

                conversationItem.setUserId(linkedUserIds.get(0));
                ConversationRepository.update(context, conversationItem);
            }
        }
        return adminSeq;
    }

    /**
     * lastActionDate is the chat date; an entry's own ts overrides it for that user only.
     */
    private void handleLeftUsers(Context context, UserItem mainUserItem, ConversationItem conversationItem, Date lastActionDate, JsonNode leftNode, int leftSize) {
        JsonNode leftUserNode;
        for (int j = 0; j < leftSize; j++) {
            leftUserNode = leftNode.get(j);
            if (!leftUserNode.isObject()) continue;

            JsonNode seqNode = leftUserNode.path("seq");
            if (!seqNode.isTextual()) continue;

            Date date = lastActionDate;
            JsonNode tsNode = leftUserNode.path("ts");
            if (tsNode.isNumber()) {
                date = new Date(tsNode.asLong());
            }

            String id = seqNode.asText();
            // The leaving user is created if unknown, then their membership row, if any, is
            // deleted.
            UserItem userItem = checkUserExist(context, id);

            ConversationUserItem convUserItemForUserIdAndConvId = ConversationUserItemRepository.getConvUserItemForUserIdAndConvId(context, userItem.getId(), conversationItem.getId());
            if (convUserItemForUserIdAndConvId != null) {
                ConversationUserItemRepository.deleteConversationUserItemWithId(context, convUserItemForUserIdAndConvId.getId());
            }

            String from = null;
            JsonNode fromNode = leftUserNode.path("from");
            if (fromNode.isTextual()) {
                from = fromNode.asText();
            }

            // Only non-personal chats get a type 8 message, and none when the leaving user is the
            // main user.
            if (Values.notTrue(conversationItem.getPersonal())) {
                if (userItem.getId() != null && !userItem.getId().equals(mainUserItem.getId())) {
                    addLeavedOrAddedMessage(context, mainUserItem, conversationItem, date, 8, userItem.getId(), from);
                }
            }

            // The last-message date only moves forward: a null or earlier date is replaced, a
            // later one is kept.
            if (date != null && (conversationItem.getLastMessageDate() == null || conversationItem.getLastMessageDate().before(date))) {
                conversationItem.setLastMessageDate(date);
            }
        }
    }

    /**
     * Mirrors handleLeftUsers, but ensures a membership row via checkChatUser and records type 7
     * messages; entries need to be objects with a textual seq.
     */
    private void handleAddedUsers(Context context, UserItem mainUserItem, ConversationItem conversationItem, Date lastActionDate, String adminSeq, JsonNode addNode) {
        ButtonLogger.debug("handleAddedUsers: " + conversationItem.getId() + ", " + addNode);
        int addSize = addNode.size();
        if (!(addSize > 0)) return;

        // Unboxed once so the comparison below uses a primitive id.
        long mainUserId = mainUserItem.getId();
        JsonNode addUserNode;
        for (int j = 0; j < addSize; j++) {
            addUserNode = addNode.get(j);
            if (!addUserNode.isObject()) continue;

            JsonNode seqNode = addUserNode.path("seq");
            if (!seqNode.isTextual()) continue;

            Date addDate = lastActionDate;
            JsonNode tsNode = addUserNode.path("ts");
            if (tsNode.isNumber()) {
                addDate = new Date(tsNode.asLong());
            }

            String id = seqNode.asText();
            UserItem userItem = checkUserExist(context, id);
            // An existing membership row is left as it is; a new one records addDate and whether
            // this user is the chat admin.
            checkChatUser(context, conversationItem, addDate, adminSeq, userItem);

            String from = null;
            JsonNode fromNode = addUserNode.path("from");
            if (fromNode.isTextual()) {
                from = fromNode.asText();
            }

            if (Values.notTrue(conversationItem.getPersonal())) {
                if (Values.notNullNotEqual(userItem.getId(), mainUserId)) {
                    addLeavedOrAddedMessage(context, mainUserItem, conversationItem, addDate, 7, userItem.getId(), from);
                }
            }

            if (addDate != null && (conversationItem.getLastMessageDate() == null || conversationItem.getLastMessageDate().before(addDate))) {
                conversationItem.setLastMessageDate(addDate);
            }
        }
    }

    /**
     * Records a member change as a local message; the sender is the main user when from is empty,
     * otherwise the user with that seq, created if unknown.
     */
    private void addLeavedOrAddedMessage(Context context, UserItem mainUserItem, ConversationItem conversationItem, Date addDate, int messageType, Long addDelUser, String from) {
        long chatId = conversationItem.getId();
        long senderUserId = TextUtils.isEmpty(from) ? mainUserItem.getId() : checkUserExist(context, from).getId();
        // Insertion is skipped when a message with the same type, chat, sender, affected user and
        // date already exists, so a sync that replays the same event does not duplicate it.
        if (MessageItemRepository.hasAddToChatMessage(context, messageType, chatId, senderUserId, addDelUser, addDate)) {
            ButtonLogger.debug("addLeavedOrAddedMessage: exists");
            return;
        }

        MessageItem messageItem = new MessageItem();
        messageItem.setConversationId(chatId);
        messageItem.setDate(addDate);
        // A random UUID serves as the external message id of this locally created message.
        messageItem.setExtMessageId(UUID.randomUUID().toString());
        messageItem.setState(7);
        messageItem.setType(messageType);
        messageItem.setSenderUserId(senderUserId);
        messageItem.setAddDelUser(addDelUser);

        MessageItemRepository.insert(context, messageItem);
    }

    /**
     * Returns null when the users array is empty, otherwise the ids of listed users that are not
     * the main user, in order; non-textual entries are skipped. Example: ["a","me","b"] with "me"
     * the main user yields [id(a), id(b)].
     */
    private List<Long> checkAllUsers(final Context context, final ConversationItem conversationItem, final Date conversationDate, final String adminSeq, final JsonNode usersNode) {
        List<Long> linkedUsers = null;
        final int usersSize = usersNode.size();
        if (usersSize > 0) {
            linkedUsers = new ArrayList<>(usersSize);
            JsonNode userNode;
            for (int j = 0; j < usersSize; j++) {
                userNode = usersNode.get(j);
                if (!userNode.isTextual()) continue;

                final String seq = userNode.asText();
                final UserItem userItem = checkUserExist(context, seq);
                checkChatUser(context, conversationItem, conversationDate, adminSeq, userItem);

                if (!(userItem.getIsMainUser() != null && userItem.getIsMainUser())) {
                    linkedUsers.add(userItem.getId());
                } else if (seq.equals(adminSeq)) {
                    conversationItem.setIsAdmin(true);
                    if (conversationItem.getId() == null) {
                        ConversationRepository.insert(context, conversationItem);
                    } else {
                        ConversationRepository.update(context, conversationItem);
                    }
                }
            }
        }
        return linkedUsers;
    }

    /**
     * Does nothing for the main user, who never gets a membership row here; for anyone else it
     * inserts only when no row exists for this user and conversation, so an existing row's date
     * and admin flag stay unchanged.
     */
    public static void checkChatUser(final Context context, final ConversationItem conversationItem, final Date conversationDate, final String adminSeq, final UserItem userItem) {
        if (!Values.isTrue(userItem.getIsMainUser())) {
            ConversationUserItem convUserItem = ConversationUserItemRepository.getConvUserItemForUserIdAndConvId(context, userItem.getId(), conversationItem.getId());
            if (convUserItem == null) {
                convUserItem = new ConversationUserItem();
                convUserItem.setUserId(userItem.getId());
                convUserItem.setConversationId(conversationItem.getId());
                convUserItem.setAddedDate(conversationDate);
                convUserItem.setIsAdmin(adminSeq != null && adminSeq.equals(userItem.getSeq()));
                ConversationUserItemRepository.insert(context, convUserItem);
            }
        }
    }

    /**
     * Never returns null: an unknown seq gets a new user with state 0 and informationInitialized
     * false, inserted and linked to a combined contact.
     */
    @NonNull
    private UserItem checkUserExist(final Context context, final String id) {
        UserItem userItem = UserItemRepository.getUserItemForSeq(context, id);
        if (userItem == null) {
            userItem = new UserItem();
            userItem.setSeq(id);
            userItem.setState(0);
            userItem.setInformationInitialized(false);
            UserItemRepository.insert(context, userItem);

            CombinedContactRepository.ensureContactWithLinkedUserItem(context, userItem);
        }
        return userItem;
    }

    /**
     * All news items are deleted first and rebuilt from the lists below. The lists run in a fixed
     * order, so a seq in several lists ends with the later list's states; e.g. a seq in both
     * invitations and deleted_friends ends with user state 3 and invite state 0.
     */
    private void parseFriends(final Context context, JsonNode friendsNode, final long date) {
        NewsItemRepository.deleteAllNews(context);

        JsonNode recommendedFriendsNode = friendsNode.path("can_be_friends");
        if (recommendedFriendsNode.isArray()) {
            ArrayNode arrayNode = (ArrayNode) recommendedFriendsNode;
            // The two numbers are the user state and invite state that extractUsers sets on each
            // entry.
            extractUsers(context, arrayNode, 2, 3, date);
        }

        JsonNode invitedFriends = friendsNode.path("invited_friends");
        if (invitedFriends.isArray()) {
            ArrayNode arrayNode = (ArrayNode) invitedFriends;
            extractUsers(context, arrayNode, 0, 2, date);
        }

        JsonNode invitedUsers = friendsNode.path("invitations");
        if (invitedUsers.isArray()) {
            ArrayNode arrayNode = (ArrayNode) invitedUsers;
            extractUsers(context, arrayNode, 0, 1, date);
        }

        JsonNode deletedFriends = friendsNode.path("deleted_friends");
        if (deletedFriends.isArray()) {
            ArrayNode arrayNode = (ArrayNode) deletedFriends;
            extractUsers(context, arrayNode, 3, 0, date);
        }

        JsonNode friendsArrayNode = friendsNode.path("friends");
        if (friendsArrayNode.isArray()) {
            ArrayNode arrayNode = (ArrayNode) friendsArrayNode;
            extractUserFriends(context, arrayNode, date);
        }
    }

    /**
     * The processor and empty SetUser are built on first use and kept in fields for later updates.
     */
    private void parseUsers(final Context context, final ArrayNode usersNode) {
        if (userItemProcessor == null) {
            userItemProcessor = new UserItemProcessor(0);
            setUser = new SetUser.Builder().buildEmpty(-1);
        }

        int arraySize = usersNode.size();
        if (!(arraySize > 0)) return;

        for (int i = 0; i < arraySize; i++) {
            JsonNode userNode = usersNode.get(i);

            if(userNode.isObject()) {
                userItemProcessor.process(context, setUser, userNode);
            }
        }
    }

    /**
     * Treats the array as the complete friend list: each listed user gets user state 1 and invite
     * state 0, and any former friend not listed is set to user state 0. An empty array returns
     * before that, leaving existing friends unchanged.
     */
    private void extractUserFriends(final Context context, final ArrayNode friendsNode, final long date) {
        int arraySize = friendsNode.size();
        if (arraySize == 0) return;

        // Active friends
        LazyList<UserItem> oldFriends = UserItemRepository.getAllFriends(context);

        // Seqs of current friends, excluding the main user; those still here after the loop are no
        // longer in the server's list.
        Set<String> oldFriendsSeqs = new HashSet<>();
        if (oldFriends != null) {
            if (!oldFriends.isEmpty()) {
                for (UserItem oldFriend : oldFriends) {
                    if (Values.notTrue(oldFriend.getIsMainUser())) {
                        oldFriendsSeqs.add(oldFriend.getSeq());
                    }
                }
            }
            // The LazyList holds a database cursor, so it is closed once the seqs are copied.
            oldFriends.close();
        }

        JsonNode friendNode;
        UserItem userItem;
        String seq, msisdn;
        List<String> friendsMsisdns = new ArrayList<>();
        for (int i = 0; i < arraySize; i++) {
            friendNode = friendsNode.get(i);
            if (friendNode.isMissingNode()) continue;

            // An entry is either an object with a textual seq or a bare seq string; anything else
            // is skipped.
            final JsonNode seqNode = friendNode.path("seq");
            if (seqNode.isTextual()) {
                seq = seqNode.asText();
            } else if (friendNode.isTextual()) {
                seq = friendNode.asText();

                // A bare seq that was not already a friend is collected for the new-friend event.
                if (!oldFriendsSeqs.contains(seq)) {
                    friendsMsisdns.add(seq);
                }
            } else {
                ButtonLogger.debug("extractUserFriends: seq not found");
                continue;
            }

            userItem = UserItemRepository.getUserItemForSeq(context, seq);
            if (userItem == null) {
                userItem = new UserItem();
                userItem.setSeq(seq);
                userItem.setInformationInitialized(false);
            }

            userItem.setUserState(1);
            userItem.setInviteState(0);

            msisdn = null;
            JsonNode msisdnNode = friendNode.path("msisdn");
            if (msisdnNode.isTextual()) {
                msisdn = msisdnNode.asText();
            }

            // With no msisdn, which always holds for a bare string, the seq is collected at most
            // once; with an msisdn the phone number is stored instead. An existing friend given as
            // an object without msisdn is therefore collected too.
            if (TextUtils.isEmpty(msisdn)) {
                if (!friendsMsisdns.contains(seq)) {
                    friendsMsisdns.add(seq);
                }
            } else {
                userItem.setPhoneNumber(msisdn);
            }

            ButtonLogger.debug("friend: " + seq + ", " + msisdn + ", " + userItem.getId());

            if (userItem.getId() == null) {
                UserItemRepository.insert(context, userItem);
            } else {
                UserItemRepository.update(context, userItem);
            }

            // Removing the seq keeps a still-listed friend out of the loop below that clears the
            // friend state.
            oldFriendsSeqs.remove(seq);

            CombinedContactRepository.updateStateForUserItem(context, userItem);

            // With invite state 0 and no node, newsUpdate deletes this user's news item.
            newsUpdate(context, null, userItem, date);
        }

        // Users left in the set were friends before but are absent from this list.
        for (String userItemSeq : oldFriendsSeqs) {
            userItem = UserItemRepository.getUserItemForSeq(context, userItemSeq);

            if (userItem != null) {
                userItem.setUserState(0);
                userItem.setInviteState(0);

                if (userItem.getId() == null) {
                    UserItemRepository.insert(context, userItem);
                } else {
                    UserItemRepository.update(context, userItem);
                }

                CombinedContactRepository.updateStateForUserItem(context, userItem);
            }
        }

        // One event carries all collected seqs; nothing is posted when the list is empty.
        if (!friendsMsisdns.isEmpty()) {
            EventBus.getDefault().post(new BENewFriendAdded(friendsMsisdns));
        }
    }

    /**
     * Sets the given user and invite state on each object entry with a textual seq, creating
     * unknown users. For user state 1 the invite state is forced to 0.
     */
    private void extractUsers(final Context context, final ArrayNode friendsNode, final int userState, final int inviteState, final long date) {
        int arraySize = friendsNode.size();
        if (arraySize <= 0) return;

        UserItem userItem;
        String seq;
        // A timestamp read from one entry stays in effect for the following entries
        long ts = date;
        JsonNode friendNode;
        for (int i = 0; i < arraySize; i++) {
            friendNode = friendsNode.get(i);
            if (!friendNode.isObject()) continue;

            JsonNode seqNode = friendNode.path("seq");
            if (!seqNode.isTextual()) continue;

            seq = seqNode.asText();

            JsonNode tsNode = friendNode.path("ts");
            if (tsNode.isNumber()) {
                // Example: [{seq:a, ts:100}, {seq:b}] gives b the time 100 rather than date.
                ts = tsNode.asLong();
            }

            userItem = UserItemRepository.getUserItemForSeq(context, seq);
            if (userItem == null) {
                userItem = new UserItem();
                userItem.setSeq(seq);
                userItem.setInformationInitialized(false);
            }
            userItem.setUserState(userState);

            userItem.setInviteState(userState == 1 ? 0 : inviteState);

            if (userItem.getId() == null) {
                UserItemRepository.insert(context, userItem);
            } else {
                UserItemRepository.update(context, userItem);
            }

            CombinedContactRepository.updateStateForUserItem(context, userItem);

            // User state 2 entries post one new-friend event per seq and skip the news item; all
            // others go through newsUpdate with the entry's time.
            if (userState == 2) {
                EventBus.getDefault().post(new BENewFriendAdded(seq));
            } else {
                newsUpdate(context, friendNode, userItem, ts);
            }
        }
    }

    /**
     * friendNode may be null, in which case no msisdn is read. An invite state of null or 0
     * removes the user's news item; any other value becomes the item's type, e.g. an entry from
     * invitations, with invite state 1, gets type 1.
     */
    private void newsUpdate(Context context, JsonNode friendNode, UserItem userItem, long date) {
        if (userItem.getInviteState() == null || userItem.getInviteState() == 0) {
            ButtonLogger.debug("newsUpdate: delete for " + userItem);
            NewsItemRepository.deleteNewsItemWithUserId(context, userItem.getId());
        } else {
            // An existing item keeps its date and read flag; only a new one takes date and starts
            // unread.
            NewsItem newsItem = NewsItemRepository.getNewsItemForUserId(context, userItem.getId());
            if (newsItem == null) {
                newsItem = new NewsItem();
                newsItem.setUserId(userItem.getId());
                newsItem.setDate(new Date(date));
                newsItem.setRead(false);
            }

            JsonNode msisdnNode = null;
            if (friendNode != null) {
                msisdnNode = friendNode.path("msisdn");
            }

            String msisdn = null;
            if (msisdnNode != null && msisdnNode.isTextual()) {
                msisdn = msisdnNode.asText();
            }

            // An empty or absent msisdn leaves any earlier DATA1 value in place.
            if (!TextUtils.isEmpty(msisdn)) {
                newsItem.setDATA1(msisdn);
            }

            newsItem.setType(userItem.getInviteState());

            if (newsItem.getId() == null) {
                NewsItemRepository.insert(context, newsItem);
            } else {
                NewsItemRepository.update(context, newsItem);
            }
        }
    }

    /**
     * Writes the field, not a parameter, so processChats sets lastUpdate before calling this.
     */
    private void storeLastUpdateTime(Context context) {
        PreferencesHelper.getPreferences(context).edit().putLong("LAST_UPDATE_STATE", lastUpdate).apply();
    }

    /**
     * Called after a reply is processed, both when it succeeds and when the reply is unusable.
     */
    public interface OnCompleteListener {
        void onComplete();
    }

}
