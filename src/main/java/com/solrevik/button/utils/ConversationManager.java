/*
 * Builds conversation records and their participant links through ConversationStore,
 * ConversationUserHelper and MessageItemStore, stamping each new record with
 * ServerTime.currentServerTime(). For exactly one participant flagged as a full name who is a
 * known user, getOrCreateConversation reuses that user's stored direct conversation or builds one
 * through createPhoneChangeConversation. Every other call to it creates a group conversation and
 * links its participants through addParticipants. createAssistanceChat and removeAssistance add or
 * remove the assistance user and conversation as a pair, and post an Availability event on the
 * default EventBus when either one changed. All methods are static and keep no state between
 * calls.
 */
package com.solrevik.button.utils;

import android.content.Context;

import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.ConversationUserHelper;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.chat.Availability;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;

public class ConversationManager {

    /**
     * Inserts a type-0 conversation that has only its creation time set, and returns the same
     * object that was handed to the store.
     */
    public static ConversationItem createConversation(Context context) {
        ConversationItem conversationItem = new ConversationItem();
        conversationItem.setCreatedAt(new Date(ServerTime.currentServerTime()));
        conversationItem.setType(0);
        conversationItem.setCreatorId(conversationItem.getCreatorId());

        ConversationStore.insertConversation(context, conversationItem);

        return conversationItem;
    }

    /**
     * The reuse path runs only when isFullName is true and the list has one entry that resolves to
     * a stored user. It can return null, because createPhoneChangeConversation returns null for a
     * conversation with oneself. An unknown single participant, isFullName false, or an empty list
     * all fall through to a new group conversation; an empty list gives one with no members.
     */
    public static ConversationItem getOrCreateConversation(Context context, List<String> participants, boolean isFullName) {
        ConversationItem conversationItem;
        if (isFullName && participants.size() == 1) {
            UserItem user = UserStore.findByRemoteId(context, participants.get(0));
            if (user != null) {
                conversationItem = ConversationStore.getP2pConversation(context, user.getId());
                if (conversationItem == null) {
                    conversationItem = createPhoneChangeConversation(context, user);
                }
                return conversationItem;
            }
        }

        conversationItem = new ConversationItem();
        conversationItem.setCreatedAt(new Date(ServerTime.currentServerTime()));
        conversationItem.setType(0);
        conversationItem.setCreatorId(conversationItem.getCreatorId());
        conversationItem.setCreatorId(UserStore.getMainUserId());
        conversationItem.setGroup(true);

        // The conversation is inserted before addParticipants, which is given
        // conversationItem.getId() as read after this insert.
        ConversationStore.insertConversation(context, conversationItem);
        addParticipants(context, conversationItem.getId(), participants);

        return conversationItem;
    }

    /**
     * A null id does nothing. Otherwise the conversation row is removed first, then the
     * participant links stored under that id.
     */
    public static void deleteConversation(Context context, Long conversationId) {
        if (conversationId != null) {
            ConversationStore.deleteConversation(context, conversationId);
            ConversationUserHelper.deleteByConversationId(context, conversationId);
        }
    }

    /**
     * Each entry is looked up as a remote id. A match gets a link row joined at the current server
     * time, and entries with no stored user are skipped without notice. The loop itself does not
     * skip duplicate entries, so a repeated number is inserted again.
     */
    public static void addParticipants(Context context, Long conversationId, List<String> participants) {
        for (String phoneNumber : participants) {
            final UserItem user = UserStore.findByRemoteId(context, phoneNumber);

            if (user != null) {
                ConversationUserItem conversationUserItem = new ConversationUserItem();
                conversationUserItem.setJoinedAt(new Date(ServerTime.currentServerTime()));
                conversationUserItem.setUserId(user.getId());
                conversationUserItem.setConversationId(conversationId);
                ConversationUserHelper.insert(context, conversationUserItem);
            }
        }
    }

    /**
     * Delegates to createChatWithMessage, with the contact's phone as the chat id and its source
     * name as the conversation text.
     */
    public static ConversationItem getConversationForPair(Context context, InternalContactRaw rawContact) {
        return createChatWithMessage(context, rawContact.getPhone(), rawContact.getSourceName());
    }

    /**
     * Builds a direct, visible contact conversation between the current user and userItem, keyed
     * by buildP2pKey over the two display names. Only userItem gets a participant link here.
     * getCurrentUser() and its display name must be non-null, because equals is called on that
     * name directly.
     */
    public static ConversationItem createPhoneChangeConversation(Context context, UserItem userItem) {
        UserItem selfUser = UserStore.getCurrentUser();

        ConversationItem conversationItem = new ConversationItem();
        conversationItem.setDirect(true);
        conversationItem.setIsContact(true);
        conversationItem.setHidden(false);
        conversationItem.setUser(userItem);

        String phoneA = selfUser.getDisplayName();
        String phoneB = userItem.getDisplayName();

        // Example: when both display names are equal, selfConversation is true, the else branch
        // discards the built object and null is returned, so nothing is stored.
        final boolean selfConversation = phoneA.equals(phoneB);
        if (!selfConversation) {
            conversationItem.setText(ConversationStore.buildP2pKey(phoneA, phoneB));
            // the same pair key is the chat's id on the chat server, which messages to it carry
            conversationItem.setChatId(ConversationStore.buildP2pKey(phoneA, phoneB));
            conversationItem.setCreatedAt(new Date(ServerTime.currentServerTime()));
            conversationItem.setType(0);
            conversationItem.setCreatorId(conversationItem.getCreatorId());
            // The link row below takes conversationItem.getId() as read after this insert.
            ConversationStore.insertConversation(context, conversationItem);

            ConversationUserItem conversationUserItem = new ConversationUserItem();
            conversationUserItem.setJoinedAt(new Date(ServerTime.currentServerTime()));
            conversationUserItem.setUserId(userItem.getId());
            conversationUserItem.setConversationId(conversationItem.getId());
            ConversationUserHelper.insert(context, conversationUserItem);
        } else {
            conversationItem = null;
        }

        return conversationItem;
    }

    /**
     * Stores a direct type-10 conversation whose chat id is the remote phone number and whose text
     * is messageBody, then adds one message item. The message's chat id is the row id returned by
     * insertConversation, and the message's own id is set from the conversation's creator id,
     * which is the main user id.
     */
    public static ConversationItem createChatWithMessage(Context context, String remotePhoneNumber, String messageBody) {
        ConversationItem conversationItem = new ConversationItem();
        conversationItem.setDirect(true);
        conversationItem.setHidden(false);
        conversationItem.setCreatedAt(new Date(ServerTime.currentServerTime()));
        conversationItem.setType(10);
        conversationItem.setChatId(remotePhoneNumber);
        conversationItem.setText(messageBody);
        conversationItem.setCreatorId(UserStore.getMainUserId());

        final long conversationId = ConversationStore.insertConversation(context, conversationItem);

        MessageItem messageItem = new MessageItem();
        messageItem.setKind(12);
        messageItem.setTypeCode(17);
        messageItem.setId(conversationItem.getCreatorId());
        messageItem.setChatId(conversationId);
        MessageItemStore.insertMessageItem(context, messageItem);

        return conversationItem;
    }

    /**
     * Makes sure the assistance user and the assistance conversation both exist, creating
     * whichever one is missing. assistanceJustAdded turns true if either was created, and only
     * then is Availability(true) posted, so repeat calls after the first post nothing. The contact
     * refresh and the assistance-name update run on every call.
     */
    public static ConversationItem createAssistanceChat(Context c) {

        boolean assistanceJustAdded = false;

        // When no self user is stored, one is built with fixed fields, inserted, and checked
        // against combined contacts asynchronously.
        UserItem userItem = UserStore.getSelfUser(c);
        if (userItem == null) {
            userItem = new UserItem();
            userItem.setAvatarUrl(UserItem.DEFAULT_LIMIT);
            userItem.setUserState(4);
            userItem.setVerified(true);
            userItem.setMarketingOptIn(false);
            UserStore.insertUser(c, userItem);
            CombinedContacts.checkCombinedContactAsync(c, userItem);
            assistanceJustAdded = true;
        }

        CombinedContacts.updateContactsFromUser(c, userItem);

        // A new assistance conversation is type 4 and flagged as assistant, and it is stored with
        // saveConversation rather than insertConversation.
        ConversationItem conversationItem = ConversationStore.getAssistanceConversation(c);
        if (conversationItem == null) {
            conversationItem = new ConversationItem();
            conversationItem.setCreatedAt(new Date(ServerTime.currentServerTime()));
            conversationItem.setType(4);
            conversationItem.setName(ConversationItem.ASSISTANCE_NAME);
            conversationItem.setCreatorId(conversationItem.getCreatorId());
            conversationItem.setAssistant(true);
            ConversationStore.saveConversation(c, conversationItem);
            assistanceJustAdded = true;
        }

        CombinedContacts.updateAssistanceNameAsync(c, c.getString(R.string.assistance_chat_name));

        Logger.debug("createAssistanceChat: %b", assistanceJustAdded);
        if (assistanceJustAdded)
            EventBus.getDefault().post(new Availability(true));

        return conversationItem;
    }

    /**
     * Mirror of createAssistanceChat: it deletes the assistance conversation and the self user
     * when each is present. Availability(false) is posted only if at least one was deleted; when
     * neither exists, the method only logs false.
     */
    public static void removeAssistance(Context c) {
        boolean assistanceJustRemoved = false;
        ConversationItem conversationItem = ConversationStore.getAssistanceConversation(c);
        if (conversationItem != null) {
            conversationItem.delete();
            assistanceJustRemoved = true;
        }

        UserItem userItem = UserStore.getSelfUser(c);
        if (userItem != null) {
            // The id is read before delete, so the deletion notice uses the value held before
            // removal.
            Long id = userItem.getId();
            userItem.delete();
            CombinedContacts.onUserItemDeleted(c, id);
            assistanceJustRemoved = true;
        }

        Logger.debug("removeAssistance: " + assistanceJustRemoved);
        if (assistanceJustRemoved)
            EventBus.getDefault().post(new Availability(false));
    }
}
