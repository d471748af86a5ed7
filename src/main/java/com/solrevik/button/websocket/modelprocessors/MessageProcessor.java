/*
 * Turns a server message event into stored message and conversation rows. After requiring a string
 * msg_id, a main user with a seq and a string chat_id, it resolves or creates users for from and
 * to, creates the conversation if the chat id is unknown, then fills a new or existing MessageItem
 * with date, sender, state, type, text, contacts and media. It saves the message, updates the
 * conversation's last message and unread count, and posts a received event for state 5. The main
 * user and the media processor are kept in fields and reused by later calls.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.cache.Cache;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.eventbus.common.BEMessageItemReceived;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.websocket.UpdateStateManager;
import com.solrevik.button.websocket.Utils;
import com.solrevik.button.websocket.events.ButtonEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageProcessor implements Processor {
    /**
     * Shared cache that is handed only to the MediaContentProcessor built below.
     */
    private Cache cacheImpl;
    /**
     * Main user, looked up on the first call that needs it and reused by later calls; it is not
     * reloaded once found.
     */
    private UserItem mainUser;

    // lazy-initialized field
    private MediaContentProcessor mediaContentProcessor;

    public MessageProcessor(Cache cacheImpl) {
        this.cacheImpl = cacheImpl;
    }

    @Override
    public void process(Context context, ButtonEvent currentEvent, JsonNode node, Object... objects) {
        if (currentEvent == null || node == null) {
            ButtonLogger.debug("MessageProcessor: missed node or event: " + node + ", " + currentEvent);
            return;
        }

        String msgIdString = null;
        JsonNode msgId = node.path("msg_id");
        if (msgId.isTextual()) {
            msgIdString = msgId.asText();
        }

        // msg_id must be a non-empty string; a missing or numeric msg_id drops the event, since it
        // is the key used to find an existing MessageItem further down.
        if (TextUtils.isEmpty(msgIdString)) {
            ButtonLogger.debug("MessageProcessor: empty msgIdString: " + node);
            return;
        }

        if (mainUser == null) {
            mainUser = UserItemRepository.getMainUserItem(context);
        }

        // A main user without a seq is treated as absent; it stays cached in the field, so later
        // calls skip the lookup and reach this check again.
        if (mainUser == null || TextUtils.isEmpty(mainUser.getSeq())) {
            ButtonLogger.debug("MessageProcessor: no main user");
            return;
        }

        Long mainUserId = mainUser.getId();

        long ts;
        JsonNode timestamp = node.path("ts");
        // A missing or non-numeric ts falls back to the current time.
        if (timestamp.canConvertToLong()) {
            ts = timestamp.longValue();
        } else {
            ts = System.currentTimeMillis();
        }

        String status;
        JsonNode statusNode = node.path("status");
        if (statusNode.isTextual()) {
            status = statusNode.asText();
        } else {
            status = null;
        }

        String chatIdString = null;
        JsonNode chatId = node.path("chat_id");
        if (chatId.isTextual()) {
            chatIdString = chatId.asText();
        }

        // chat_id must be a string; unlike msg_id, an empty string passes this check and is used
        // as the conversation key.
        if (chatIdString == null) {
            ButtonLogger.debug("Empty chatIdString: " + node);
            return;
        }


        // Looked up before from and to are read, because recipients are collected as members only
        // when this chat is not yet known.
        ConversationItem conversation = ConversationRepository.getConversationItemForExtId(context, chatIdString);
        List<UserItem> conversationUsers = null;
        String senderSeq = null;
        UserItem senderUser = null;

        /////////////// from ///////////////
        JsonNode from = node.path("from");
        if (from.isTextual()) {
            senderSeq = from.asText();
            senderUser = createUserIfNeed(context, senderSeq);

            // The sender is collected even for a known chat, but the list is only used when the
            // conversation is created below.
            if (senderUser != null && !senderUser.getId().equals(mainUserId)) {
                conversationUsers = new ArrayList<>();
                conversationUsers.add(senderUser);
            }
        }
        /////////////// from ///////////////


        /////////////// to ///////////////
        JsonNode to = node.path("to");
        if (to.isArray()) {
            ArrayNode arrayTo = (ArrayNode) to;

            int size = arrayTo.size();
            if (size > 0) {
                if (conversationUsers == null) {
                    conversationUsers = new ArrayList<>(size);
                }

                for (int i = 0; i < size; i++) {
                    String seq = null;

                    JsonNode textValue = arrayTo.get(i);
                    if (textValue.isTextual()) {
                        seq = textValue.asText();
                    }

                    if (seq != null) {
                        UserItem userItem = createUserIfNeed(context, seq);
                        // Every recipient seq is ensured to exist as a user, but only for an
                        // unknown chat are non-main recipients added as members. Example: to
                        // holding the main user's seq plus b and c in a new chat adds only the
                        // users for b and c.
                        if (conversation == null && !userItem.getId().equals(mainUserId)) {
                            conversationUsers.add(userItem);
                        }
                    }
                }
            }
        } else if (to.isTextual()) {
            // A single string recipient is handled like one array element, except that an empty
            // string is skipped.
            String seq = to.asText();

            if (!TextUtils.isEmpty(seq)) {
                UserItem userItem = createUserIfNeed(context, seq);
                if (conversation == null && !userItem.getId().equals(mainUserId)) {
                    if (conversationUsers == null) {
                        conversationUsers = new ArrayList<>(1);
                    }
                    conversationUsers.add(userItem);
                }
            }
        }
        /////////////// to ///////////////


        boolean justCreated = conversation == null;
        // A new conversation is inserted at once with state 1 and the sender as creator, then each
        // collected member is registered through UpdateStateManager.checkChatUser with the
        // conversation's creation date.
        if (justCreated) {
            ButtonLogger.debug("Create conversation: " + chatIdString + ", " + conversationUsers);

            // create conversation
            conversation = new ConversationItem();
            if (senderSeq != null) {
                UserItem user = UserItemRepository.getUserItemForSeq(context, senderSeq);
                if (user != null) {
                    conversation.setCreatorUserId(user.getId());
                }
            }
            conversation.setCreationDate(new Date());
            conversation.setExtConversationId(chatIdString);
            conversation.setState(1);

            ConversationRepository.insert(context, conversation);


            if (conversationUsers != null) {
                Date creationDate = conversation.getCreationDate();
                for (UserItem conversationUser : conversationUsers) {
                    UpdateStateManager.checkChatUser(context, conversation, creationDate, null, conversationUser);
                }
            }
        }

        // The personal flag and, for a new chat, its counterpart user (the first collected member
        // other than the main user) are set only in memory; they reach storage with the
        // conversation update at the end.
        if (Utils.isPersonal(chatIdString)) {
            conversation.setPersonal(true);
            if (justCreated) {
                conversation.setUserItem(getNotMainUser(conversationUsers, mainUserId));
            }
        }

        // Any incoming message unhides a conversation marked deleted; this is stored by the final
        // update.
        conversation.setMarkedDeleted(false);

        // Reusing an existing row keyed by msg_id makes a repeated event update that message
        // instead of adding a second one.
        MessageItem messageItem = MessageItemRepository.getMessageItemWithExtId(context, msgIdString);
        if (messageItem == null) {
            messageItem = new MessageItem();
        }
        messageItem.setExtMessageId(msgIdString);
        // A ts of exactly -1 is replaced by the current time.
        messageItem.setDate(ts == -1 ? new Date() : new Date(ts));

        if (senderUser != null) {
            messageItem.setSenderUserId(senderUser.getId());
        }
        messageItem.setConversationId(conversation.getId());

        // set initial state of message
        if (mainUser != null && senderUser != null &&
                mainUserId != null && senderUser.getId() != null) {
            // With both user ids known, status r or d in any case gives state 7 or 8; otherwise
            // the state is 4 when the main user sent it and 5 for anyone else. Example: no status
            // and the main user as sender gives 4.
            if (status != null && "r".equalsIgnoreCase(status)) {
                messageItem.setState(7);
            } else if (status != null && "d".equalsIgnoreCase(status)) {
                messageItem.setState(8);
            } else {
                messageItem.setState(mainUserId.equals(senderUser.getId()) ? 4 : 5);
            }
        } else {
            // Without a known sender, status must be lower-case r or d to give 7 or 8; anything
            // else falls back to 5.
            if (status != null && "r".equals(status)) {
                messageItem.setState(7);
            } else if (status != null && "d".equals(status)) {
                messageItem.setState(8);
            } else {
                messageItem.setState(5);
            }
        }

        // Without a message object the type, text, contacts and media steps are skipped, so a
        // reused row keeps its earlier values for them.
        JsonNode message = node.path("message");
        if (!message.isMissingNode()) {

            /////////////// type ///////////////
            JsonNode type = message.path("type");
            setMessageType(type, messageItem);
            /////////////// type ///////////////


            /////////////// set text ///////////////
            JsonNode text = message.path("text");
            if (text.isTextual()) {
                messageItem.setText(text.asText());
            }
            /////////////// set text ///////////////


            /////////////// contacts ///////////////
            JsonNode contacts = message.path("contacts");
            addContacts(context, contacts, messageItem);
            /////////////// contacts ///////////////


            /////////////// media  ///////////////
            JsonNode mediaExtIdNode = message.path("id");
            // Media handling starts only when message has a string id. The processor is built
            // once, gets the message node and this MessageItem as its additional object, and runs
            // before the save below, so anything it sets on the item is saved with it.
            if (mediaExtIdNode.isTextual()) {
                if (this.mediaContentProcessor == null) {
                    this.mediaContentProcessor = new MediaContentProcessor(this.cacheImpl);
                }
                this.mediaContentProcessor.process(context, null, message, messageItem);
            }
            /////////////// media  ///////////////
        }

        /////////////// save message ///////////////
        if (messageItem.getId() != null) {
            MessageItemRepository.updateWithEvent(context, messageItem);
        } else {
            MessageItemRepository.insertWithEvent(context, messageItem);
        }
        conversation.setVisibleInChatList(true);
        /////////////// save message ///////////////


        /////////////// update conversation ///////////////
        Date lastMessageDate = conversation.getLastMessageDate();
        // A conversation with no last date counts as 0, so any dated message becomes its last
        // message. Example: a stored last date of 2000 ms and a message date of 1500 ms leave the
        // last message unchanged.
        long lastMessageDateTicks = lastMessageDate == null ? 0 : lastMessageDate.getTime();
        Date date = messageItem.getDate();

        if (date != null && lastMessageDateTicks < date.getTime()) {
            conversation.setMessageItem(messageItem);
            // store new last date
            conversation.setLastMessageDate(date);
        }

        // The unread count is recomputed from storage only when the state is null or one of 5, 8,
        // 9 or 10; states 4 and 7 leave the stored count as it is.
        if (messageItem.getState() == null || Values.in(messageItem.getState(), 5, 8, 9, 10)) {
            int count = MessageItemRepository.countAllUnreadMessagesForConversationId(context, mainUserId, conversation.getId());
            conversation.setUnreadMessages(count);
        }

        // This one update stores every in-memory change made to the conversation above.
        ConversationRepository.updateWithEventAsync(context, conversation);
        /////////////// update conversation ///////////////

        /////////////// Bus post ///////////////
        if (Values.equal(messageItem.getState(), 5)) {
            postReceivedMessageEvent(senderUser, conversation, messageItem);
        }
        /////////////// Bus post ///////////////
    }

    /**
     * Returns the first non-null member whose id differs from the main user's, or null for a null
     * list or one with no such member.
     */
    private UserItem getNotMainUser(List<UserItem> conversationUsers, long mainUserId) {
        if (conversationUsers != null) {
            for (UserItem item : conversationUsers) {
                if (item != null && item.getId() != mainUserId) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Codes: text 0, image 1, video 2, audio 3, contacts 4. Any other constant, and a name the
     * enum does not have (valueOf is case-sensitive), leaves the type unchanged.
     */
    private void setMessageType(JsonNode type, MessageItem messageItem) {
        if (type.isTextual()) {
            String typeString = type.asText();
            if (typeString != null) {
                MessageItem.TYPE_STRINGS typeStringsValue;
                try {
                    typeStringsValue = MessageItem.TYPE_STRINGS.valueOf(typeString);
                } catch (IllegalArgumentException e) {
                    return;
                }
                switch (typeStringsValue) {
                    case text:
                        messageItem.setType(0);
                        break;
                    case image:
                        messageItem.setType(1);
                        break;
                    case audio:
                        messageItem.setType(3);
                        break;
                    case video:
                        messageItem.setType(2);
                        break;
                    case contacts:
                        messageItem.setType(4);
                        break;
                }
            }
        }
    }

    /**
     * Ensures a user exists for every string seq in the contacts array and stores the seqs, joined
     * with commas in array order, as the message's additional info; e.g. a and b give "a,b". A
     * non-array node or an empty array leaves additional info untouched.
     */
    private void addContacts(Context context, JsonNode contacts, MessageItem messageItem) {
        if (contacts.isArray()) {
            int size = contacts.size();
            if (size == 0) {
                return;
            }

            String[] userSeqs = new String[size];
            for (int j = 0; j < size; j++) {
                JsonNode curNode = contacts.get(j);
                if (curNode != null && curNode.isTextual()) {
                    String seq = curNode.asText();
                    userSeqs[j] = seq;

                    UserItem userItem = UserItemRepository.getUserItemForSeq(context, seq);
                    if (userItem == null) {
                        // New contact users are marked as not initialized, unlike those made by
                        // createUserIfNeed, and each is linked to a combined contact.
                        userItem = new UserItem();
                        userItem.setIsMainUser(false);
                        userItem.setSeq(seq);
                        userItem.setInformationInitialized(false);
                        userItem.setUserState(0);
                        UserItemRepository.insert(context, userItem);

                        CombinedContactRepository.ensureContactWithLinkedUserItem(context, userItem);
                    }
                }
            }

            messageItem.setAdditionalInfo(TextUtils.join(",", userSeqs));
        }
    }

    /**
     * Posts BEMessageItemReceived from a Runnable given to DatabaseOperationHelper.handle, so the
     * ids are read when that runnable runs; a missing sender is sent as -1.
     */
    private void postReceivedMessageEvent(final UserItem senderUser, final ConversationItem conversation, final MessageItem message) {
        DatabaseOperationHelper.handle(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new BEMessageItemReceived(senderUser == null ? -1L : senderUser.getId().longValue(),
                        conversation.getId(), message.getId()));
            }
        });
    }

    /**
     * Returns the stored user for seq, or inserts a new non-main user with state 0 and a linked
     * combined contact, so the result is never null.
     */
    private UserItem createUserIfNeed(Context context, String seq) {
        UserItem userItem = UserItemRepository.getUserItemForSeq(context, seq);
        if (userItem == null) {
            userItem = new UserItem();
            userItem.setUserState(0);
            userItem.setSeq(seq);
            userItem.setIsMainUser(false);
            UserItemRepository.insert(context, userItem);

            CombinedContactRepository.ensureContactWithLinkedUserItem(context, userItem);
        }

        return userItem;
    }
}
