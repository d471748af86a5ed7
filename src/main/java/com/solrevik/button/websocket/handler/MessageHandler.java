/*
 * Turns a chat message event into stored conversation and message records. process queues
 * processMessage on the database thread, which requires a "msg_id", a current user with a display
 * name, and a textual "chat_id". It finds or creates the conversation, adds the sender and
 * addressees as members when the chat has none, and derives the message kind from "status" and
 * direction. It then applies type, text, contacts and media from "message" and inserts or updates
 * the message. Finally it updates the conversation's last message and unread count. insertMode
 * chooses publishing store calls or silent ones.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.ConversationUserHelper;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.MessageItemReceived;
import com.solrevik.button.events.Token;
import com.solrevik.button.websocket.UpdateStateHandler;
import com.solrevik.button.websocket.WebsocketUtils;
import com.solrevik.button.websocket.core.Message2;
import com.solvarel.common.Nullables;
import com.jaldatro.common.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageHandler implements EventProcessor {
    /**
     * Created on the first message with a media id and reused for later ones.
     */
    private MediaHandler mediaHandler;
    /**
     * Reassigned at the start of each processMessage call and only read within that call.
     */
    private UserItem currentUser;
    /**
     * When false, messages and conversations are written with the plain store calls instead of the
     * publish and notify variants.
     */
    private boolean insertMode = true;

    /**
     * Read when each queued event runs, so it also affects events already posted by process but
     * not yet handled.
     */
    public void setInsertMode(boolean insertMode) {
        this.insertMode = insertMode;
    }

    @Override
    public void process(final Context context, final Message2 event, final JsonNode node, Object ... params) {
        DbThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    processMessage(context, event, node);
                }
                catch (Throwable throwable) {
                    // Anything thrown is logged at debug level and swallowed, so one bad event
                    // does not break later work on the thread.
                    Logger.debug(throwable);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread; the conversation must exist before members are added and before
     * the message takes its chat id.
     */
    public void processMessage(Context context, Message2 event, JsonNode node) {

        if (event == null || node == null) {
            Logger.debug("MessageProcessor: missed node or event: " + node + ", " + event);
            return;
        }

        JsonNode msgIdNode = node.path("msg_id");
        String msgIdString = msgIdNode.isTextual() ? msgIdNode.asText() : null;
        // A missing, non-text or empty "msg_id" drops the event, since it is the key for finding
        // an existing message.
        if (TextUtils.isEmpty(msgIdString)) {
            Logger.debug("MessageProcessor: empty msgIdString: %s", node);
            return;
        }

        // Looked up on every event, so a later change of current user is seen by this instance.
        currentUser = UserStore.getCurrentUser();

        if (currentUser == null || TextUtils.isEmpty(currentUser.getDisplayName())) {
            Logger.debug("MessageProcessor: no main user");
            return;
        }

        Long mainUserId = currentUser.getId();
        JsonNode eventTimeNode = node.path("ts");
        long eventTime;
        if (eventTimeNode.canConvertToLong()) {
            eventTime = eventTimeNode.longValue();
        }
        else {
            eventTime = ServerTime.currentServerTime();
        }

        JsonNode stateNode = node.path("status");
        String stateString = stateNode.isTextual() ? stateNode.asText() : null;

        JsonNode conversationNameNode = node.path("chat_id");
        if (!conversationNameNode.isTextual()) {
            Logger.debug("Empty chatIdString: %s", node);
            return;
        }

        // Stays false both for an unknown chat and for a stored chat without member rows; it
        // decides whether members and partner are set below.
        boolean conversationExists = false;
        String chatIdString = conversationNameNode.asText();
        ConversationItem item = ConversationStore.getConversationByUserKey(context, chatIdString);
        // a chat that only its chat event made (ChatProcessor) has no members yet: it is set up as a new one
        if (item != null && !ConversationUserHelper.findByConversationId(context, item.getId()).isEmpty()) {
            conversationExists = true;
        }

        UserItem fromUser;
        List<UserItem> participants = null;
        String creator = null;

        JsonNode fromNode = node.path("from");
        // Message FROM
        if (fromNode.isTextual()) {
            creator = fromNode.asText();
            fromUser = getOrCreateUser(context, creator);
            // The sender starts the participant list unless it is the current user; participants
            // stays null when there is no textual sender.
            if (fromUser != null && !fromUser.getId().equals(mainUserId)) {
                participants = new ArrayList<>();
                participants.add(fromUser);
            }
        }
        else {
            fromUser = null;
        }

        // Message TO
        JsonNode toNode = node.path("to");
        // list of addressees
        if (toNode.isArray()) {
            // For example, "from" "a" and "to" ["me", "b"] on a new chat give participants [a, b];
            // non-text entries are skipped.
            ArrayNode addressees = (ArrayNode) toNode;
            int size = addressees.size();

            if (size > 0) {
                if (participants == null) {
                    participants = new ArrayList<>(size);
                }

                for (int i = 0; i < size; i++) {
                    JsonNode toItem = addressees.get(i);

                    String string = toItem.isTextual() ? toItem.asText() : null;
                    if (string == null) {
                        continue;
                    }

                    UserItem toUser = getOrCreateUser(context, string);
                    // Addressees of a chat that already has members are still stored as users but
                    // not added, and the current user is never added.
                    if (!conversationExists && !toUser.getId().equals(mainUserId)) {
                        participants.add(toUser);
                    }
                }
            }
        }
        // single addressee
        else if (toNode.isTextual()) {
            String string = toNode.asText();
            // An empty single addressee is ignored.
            if (!TextUtils.isEmpty(string)) {
                UserItem toUser = getOrCreateUser(context, string);
                if (!conversationExists && !toUser.getId().equals(mainUserId)) {
                    if (participants == null) {
                        participants = new ArrayList<>(1);
                    }
                    participants.add(toUser);
                }
            }
        }

        if (item == null) {
            Logger.debug("Create conversation: %s, %s", chatIdString, participants);

            item = new ConversationItem();
            // The sender is looked up again, and creator and owner are set only when that lookup
            // finds it.
            if (creator != null) {
                UserItem contact = UserStore.findByRemoteId(context, creator);
                if (contact != null) {
                    item.setCreatorId(contact.getId());
                    item.setUserId(contact.getId()); // as a chat event does: the chat is bound to its sender
                }
            }
            // The creation time is server time, not event time, and it also becomes the join date
            // of the members added below.
            item.setCreatedAt(new Date(ServerTime.currentServerTime()));
            item.setChatId(chatIdString);
            item.setType(1);

            // insert entries into db
            ConversationStore.insertConversation(context, item);
        }
        else if (item.getType().intValue() == 0) {
            // Only a stored chat of type 0 is switched to 1; the change is saved with the
            // conversation update near the end.
            item.setType(1);
        }

        // add the recipients to the new chat
        if (!conversationExists && participants != null) {
            Date joinedAt = item.getCreatedAt();
            for (UserItem user: participants) {
                // Every collected participant gets a member row dated at the chat's creation time.
                UpdateStateHandler.addChatUserEntry(context, item, joinedAt, null, user, null);
            }
        }

        if (WebsocketUtils.isP2pChat(chatIdString)) {
            item.setP2p(true);
            item.setIsContact(true); // a chat with one contact (ConversationSearch, the recent contacts)

            // set partner for P2P chat
            if (!conversationExists) {
                // The partner is the first participant other than the current user, or null when
                // participants is null or holds none.
                item.setPartner(pickOtherUser(participants, mainUserId));
            }
        }

        // mark conversation as visible
        item.setHidden(Boolean.FALSE);

        // save message to db
        MessageItem message = MessageItemStore.getMessageItemByKey(context, msgIdString);
        // A stored message with this key is updated in place, so a repeated event for the same
        // msg_id keeps one row.
        if (message == null) {
            message = new MessageItem();
        }

        message.setSender(msgIdString);
        // An event time of -1 is replaced by the current server time.
        message.setDate(new Date(eventTime == -1 ? ServerTime.currentServerTime() : eventTime));

        if (fromUser != null) {
            message.setContactId(fromUser.getId());
        }

        message.setChatId(item.getId());

        // With a known sender, status "r" gives kind 7 and "d" gives 8, case-insensitively;
        // otherwise 4 marks a message the current user sent and 5 one received.
        if (currentUser != null && fromUser != null && (mainUserId != null && fromUser.getId() != null)) {
            if (stateString != null && "r".equalsIgnoreCase(stateString)) {
                message.setKind(7);
            }
            else {
                if (stateString != null && "d".equalsIgnoreCase(stateString)) {
                    message.setKind(8);
                }
                else {
                    // outgoing or incoming
                    message.setKind(mainUserId.equals(fromUser.getId()) ? 4 : 5);
                }
            }
        }
        else {
            // Without a known sender, status matches are case-sensitive and everything else counts
            // as incoming, kind 5.
            if (stateString != null && "r".equals(stateString)) {
                message.setKind(7);
            }
            else if (stateString != null && "d".equals(stateString)) {
                message.setKind(8);
            }
            else {
                message.setKind(5);
            }
        }

        JsonNode message_ = node.path("message");
        if (!message_.isMissingNode()) {

            // Applied first because MediaHandler maps the type code to a media kind and the offer
            // and sticker checks below read it.
            applyMessageType(message_.path("type"), message);

            JsonNode textNode = message_.path("text");
            if (textNode.isTextual()) {
                message.setText(textNode.asText());
            }

            // Contact ids are stored comma-joined in extra; an offer subtype below overwrites that
            // field.
            applyContacts(context, message_.path("contacts"), message);

            JsonNode idNode = message_.path("id");

            // fall back to tenor_id when there is no id
            if (idNode.isMissingNode()) {
                idNode = message_.path("tenor_id");
            }

            // A textual id, or tenor_id when id is absent, goes to MediaHandler, which may set the
            // message's timestamp field before the message is saved.
            if (idNode.isTextual()) {
                String content = idNode.textValue();
                if (!TextUtils.isEmpty(content)) {
                    if (mediaHandler == null) {
                        mediaHandler = new MediaHandler();
                    }
                    mediaHandler.process(context, null, message_, message, content);
                }
            }

            Integer typeCode = message.getTypeCode();
            // Type 16 takes offer_id as caption and subtype as extra, and a non-empty offer id is
            // also posted as a Token.
            if (Nullables.isIntEqualTo(typeCode, 16)) {
                String offerId = null;
                JsonNode offerIdNode = message_.path("offer_id");
                if (offerIdNode.isTextual()) {
                    offerId = offerIdNode.asText();
                    message.setCaption(offerId);
                }

                JsonNode offerSubtypeNode = message_.path("subtype");
                if (offerSubtypeNode.isTextual()) {
                    message.setExtra(offerSubtypeNode.asText());
                }

                if (!TextUtils.isEmpty(offerId)) {
                    EventBus.getDefault().post(new Token(offerId));
                }
            }
            else if (Nullables.isIntEqualTo(typeCode, 21)) {
                // Type 21 takes its caption from "name".
                JsonNode nameNode = message_.path("name");
                if (nameNode.isTextual()) {
                    message.setCaption(nameNode.asText());
                }
            }
        }

        // An id means the message came from the store, so it is updated; otherwise it is inserted,
        // and insertMode picks the publishing variants.
        if (message.getId() != null) {
            if (insertMode) {
                MessageItemStore.updateAndPublish(context, message);
            }
            else {
                MessageItemStore.updateMessageItem(context, message);
            }
        } else {
            if (insertMode) {
                MessageItemStore.insertAndPublish(context, message);
            } else {
                MessageItemStore.insertMessageItem(context, message);
            }
        }

        item.setSynced(true);

        // The last message only moves forward. For example, a stored updatedAt of 2000 ms and a
        // message at 1500 ms leave it unchanged, while 2500 ms replaces it; a null updatedAt
        // counts as 0.
        long lastUpdate = (item.getUpdatedAt() == null ? 0 : item.getUpdatedAt().getTime());
        Date messageDate = message.getDate();
        if (messageDate != null && lastUpdate < messageDate.getTime()) {
            item.setLastMessage(message);
            item.setUpdatedAt(messageDate);
        }

        // The unread count is recomputed for a null kind or kinds 5, 8, 9 and 10; own messages (4)
        // and read ones (7) keep the stored count.
        if (message.getKind() == null
                || Nullables.isIntIn(message.getKind(), 5, 8, 9, 10)) {
            item.setUnreadCount(MessageItemStore.countUnreadMessages(context, mainUserId, item.getId()));
        }

        // The conversation is saved asynchronously after the message, so it refers to the
        // message's stored id.
        if (insertMode) {
            ConversationStore.updateAndNotifyAsync(context, item);
        } else {
            ConversationStore.updateConversationAsync(context, item);
        }

        // Only received messages, kind 5, trigger the notification event.
        if (Nullables.isIntEqualTo(message.getKind(), 5)) {
            postMessageEvent(fromUser, item, message);
        }
    }

    /**
     * The Long id is unboxed and compared numerically with mainUserId, and the first non-null user
     * with a different id is returned.
     */
    private UserItem pickOtherUser(List<UserItem> participants, long mainUserId) {
        if (participants != null) {
            for (UserItem user: participants) {
                if (user != null) {
                    if (user.getId() != mainUserId) {
                        return user;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A non-text "type" leaves the code unchanged, and text must equal a TYPE_STRINGS constant
     * name, since valueOf throws otherwise and process then logs it.
     */
    private void applyMessageType(JsonNode node, MessageItem result) {

        if (node.isTextual()) {
            String stringValue = node.asText();
            if (stringValue == null)
                return;

            MessageItem.TYPE_STRINGS typeString = MessageItem.TYPE_STRINGS.valueOf(stringValue);
            switch (typeString) {
                case text:
                    result.setTypeCode(0);
                    break;
                case image:
                    result.setTypeCode(1);
                    break;
                case video:
                    result.setTypeCode(2);
                    break;
                case audio:
                    result.setTypeCode(3);
                    break;
                case gif:
                    result.setTypeCode(15);
                    break;
                case contacts:
                    result.setTypeCode(4);
                    break;
                case offer:
                    result.setTypeCode(16);
                    break;
                case sticker:
                    result.setTypeCode(21);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Makes sure each textual contact id has a user record; a non-text entry leaves its slot in
     * phones null.
     */
    private void applyContacts(Context context, JsonNode node, MessageItem messageItem) {
        if (node.isArray()) {
            int size = node.size();
            if (size == 0) {
                return;
            }

            String[] phones = new String[size];

            for (int i = 0; i < size; i++) {
                JsonNode element = node.get(i);
                if (element == null || !element.isTextual()) {
                    continue;
                }

                String remoteId = element.asText();
                phones[i] = remoteId;

                // check if user is known
                UserItem user = UserStore.findByRemoteId(context, remoteId);
                if (user == null) {
                    user = new UserItem();
                    user.setMarketingOptIn(false);
                    user.setDisplayName(remoteId);
                    user.setVerified(false);
                    user.setUserState(0);
                    UserStore.insertUser(context, user);

                    CombinedContacts.getContactWithLinkedUserItemAsync(context, user);
                }
            }

            // Ids keep their array order, so position i in extra matches element i of "contacts".
            messageItem.setExtra(TextUtils.join(",", phones));
        }
    }

    /**
     * Posts MessageItemReceived from the database thread with sender id -1 when the sender is
     * unknown.
     */
    private static void postMessageEvent(UserItem fromUser, ConversationItem item, MessageItem message) {
        final long id = (fromUser == null ? -1 : fromUser.getId());
        DbThread.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(
                        new MessageItemReceived(id, item.getId(), message.getId())
                );
            }
        });
    }

    /**
     * Same lookup or insert as in MemberChangeHandler, except that the verified flag is not set
     * here.
     */
    private UserItem getOrCreateUser(Context context, String remoteId) {
        UserItem contact = UserStore.findByRemoteId(context, remoteId);
        if (contact != null) {
            return contact;
        }

        contact = new UserItem();
        contact.setUserState(0);
        contact.setDisplayName(remoteId);
        contact.setMarketingOptIn(false);
        UserStore.insertUser(context, contact);

        CombinedContacts.getContactWithLinkedUserItemAsync(context, contact);

        return contact;
    }
}
