/*
 * Reads and writes conversation rows through greenDAO on the calling thread. The exceptions are
 * the Async variants, which hand the same work to DbThread, and dropFirstSpecialConversation,
 * which returns a Completable that runs on subscription. saveConversation, updateAndNotify and
 * updateConversations post an ItemIdRequest with the conversation id on the default EventBus; the
 * plain insert, update and delete methods post nothing. listConversations preloads each row's last
 * message, and for dial history its linked item, before returning.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.ConversationItemDao;
import com.solrevik.button.requests.ItemIdRequest;
import com.solvarel.common.Nullables;
import com.jaldatro.common.logging.Logger;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class ConversationStore {
    private static ConversationItemDao conversationDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getConversationItemDao();
    }

    /**
     * Inserts and logs without posting an event. greenDAO's insert returns the new row id and
     * writes it back into an entity with a Long key, so the object getOrCreateMgmChannel returns
     * carries its id.
     */
    public static long insertConversation(final Context context, final ConversationItem conversation) {
        long result = conversationDao(context).insert(conversation);
        Logger.info("insert %s", conversation);
        return result;
    }

    /**
     * Same insert as insertConversation but unlogged. An ItemIdRequest is posted only when the
     * returned row id is positive, using the id the insert wrote into the entity.
     */
    public static long saveConversation(final Context context, final ConversationItem conversation) {
        long result = conversationDao(context).insert(conversation);
        if (result > 0L) {
            EventBus.getDefault().post(new ItemIdRequest(conversation.getId()));
        }
        return result;
    }

    public static void updateConversation(final Context context, final ConversationItem conversation) {
        conversationDao(context).update(conversation);
    }

    /**
     * Runs updateConversation later on DbThread. The entity is captured by reference, so changes
     * made to it before the task runs are written too.
     */
    public static void updateConversationAsync(final Context context, final ConversationItem conversation) {
        DbThread.post(() -> ConversationStore.updateConversation(context, conversation));
    }

    public static void updateAndNotify(final Context context, final ConversationItem conversation) {
        conversationDao(context).update(conversation);

        Long conversationId = conversation.getId();
        if (conversationId != null && conversationId > 0L) {
            EventBus.getDefault().post(new ItemIdRequest(conversationId));
        }
    }

    /**
     * updateInTx writes the whole batch in one transaction before any event goes out; one
     * ItemIdRequest follows for each conversation with a positive id.
     */
    public static void updateConversations(final Context context, final List<ConversationItem> conversations) {
        conversationDao(context).updateInTx(conversations);

        for (final ConversationItem conversation : conversations) {
            Long conversationId = conversation.getId();
            if (conversationId != null && conversationId > 0L) {
                EventBus.getDefault().post(new ItemIdRequest(conversationId));
            }
        }
    }

    public static void updateAndNotifyAsync(final Context context, final ConversationItem conversation) {
        DbThread.post(() -> ConversationStore.updateAndNotify(context, conversation));
    }

    /**
     * executeDeleteWithoutDetachingEntities removes the row in SQL but leaves any loaded
     * ConversationItem in greenDAO's identity scope, so the session can still hand back that
     * cached object.
     */
    public static void deleteConversation(final Context context, final long conversationId) {
        Logger.info("delete conversation %d", conversationId);
        conversationDao(context).queryBuilder().where(ConversationItemDao.Properties.Id.eq(conversationId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteConversations(final Context context, final List<Long> ids) {
        Logger.info("delete conversation %s", ids);
        conversationDao(context).queryBuilder().where(ConversationItemDao.Properties.Id.in(ids)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    public static List<ConversationItem> getConversations(final Context context) {
        return listConversations(context, false, false);
    }

    public static List<ConversationItem> listConversations(final Context context, final boolean contactsOnly, final boolean dialHistory) {
        // Base filter: visible in the chat list (null counts as visible), not hidden (null counts
        // as not hidden), and either not a contact conversation or one that has a last message.
        QueryBuilder<ConversationItem> query = conversationDao(context).queryBuilder()
                .whereOr(ConversationItemDao.Properties.VisibleInChatList.isNull(), ConversationItemDao.Properties.VisibleInChatList.eq(true), new WhereCondition[0])
                .whereOr(ConversationItemDao.Properties.Hidden.isNull(), ConversationItemDao.Properties.Hidden.eq(false), new WhereCondition[0])
                .whereOr(ConversationItemDao.Properties.IsContact.isNull(), ConversationItemDao.Properties.IsContact.eq(false),
                        new WhereCondition[]{ConversationItemDao.Properties.LastMessageId.isNotNull()});

        // Dial history widens the list to conversations with a last message or of type 7, 8, 6 or
        // 9, though those without a message still need a sort date. For example, a non-contact
        // type 8 row with a sort date and no message appears here but never in the normal list,
        // which keeps only unlinked rows with a last message.
        if (dialHistory) {
            query.whereOr(ConversationItemDao.Properties.LastMessageId.isNotNull(),
                    ConversationItemDao.Properties.Type.in(7, 8, 6, 9),
                    new WhereCondition[0]
            );
            query.whereOr(ConversationItemDao.Properties.LastMessageId.isNotNull(), ConversationItemDao.Properties.SortDate.isNotNull(), new WhereCondition[0]);
        } else {
            query.where(ConversationItemDao.Properties.LinkedId.isNull());
            query.where(ConversationItemDao.Properties.LastMessageId.isNotNull());
        }

        // Combined with the base IsContact test, contactsOnly leaves only contact conversations
        // that have a last message.
        if (contactsOnly) {
            query.where(ConversationItemDao.Properties.IsContact.eq(true));
        }

        List<ConversationItem> data = query.orderDesc(ConversationItemDao.Properties.SortDate).build().forCurrentThread().list();
        // greenDAO to-one getters load on first call and keep the result, so calling them here
        // moves those reads onto the thread running this query.
        for (ConversationItem conversation : data) {
            Long lastMessageId = conversation.getLastMessageId();

            // Force pre-load of the last message
            if (lastMessageId != null && lastMessageId > 0L) {
                conversation.getLastMessage();
            }

            // Force pre-load of the linked item
            if (dialHistory) {
                final Long linkedId = conversation.getLinkedId();
                if (linkedId != null && linkedId > 0L) {
                    conversation.getLinkedItem();
                }
            }
        }
        return data;
    }

    public static ConversationItem getConversationById(final Context context, final long conversationId) {
        return conversationDao(context).load(conversationId);
    }

    /**
     * unique() returns null when no row has the key and throws when more than one does.
     */
    public static ConversationItem getConversationByUserKey(final Context context, final String userKey) {
        return conversationDao(context).queryBuilder().where(ConversationItemDao.Properties.UserKey.eq(userKey)).build().forCurrentThread().unique();
    }

    public static ConversationItem getConversationByIdentifier(final Context context, final String identifier) {
        return conversationDao(context).queryBuilder().where(ConversationItemDao.Properties.Identifier.eq(identifier)).build().forCurrentThread().unique();
    }

    public static ConversationItem getP2pConversation(final Context context, final Long endpointUserId) {
        final String myUserId = UserStore.getCurrentUser().getUserId();
        final UserItem endpointUser = UserStore.getUserById(context, endpointUserId);

        // A missing endpoint user gives a null id, so the method returns null without querying.
        final String otherUserId = endpointUser == null ? null : endpointUser.getUserId();

        // Don't support messaging self
        if (otherUserId == null || myUserId.equals(otherUserId)) {
            return null;
        }

        return getConversationByUserKey(context, buildP2pKey(myUserId, otherUserId));
    }

    public static String buildP2pKey(final String userId1, final String userId2) {
        // Ordering the two ids makes the key independent of argument order: "b7" and "a3" give
        // "p2p_a3_b7" either way. compareTo is case-sensitive.
        return userId1.compareTo(userId2) < 0 ? "p2p_" + userId1 + "_" + userId2 : "p2p_" + userId2 + "_" + userId1;
    }

    /**
     * % is put only in front, so this matches ext numbers that end with the given text, among type
     * 10 conversations only; several matches make unique() throw.
     */
    public static ConversationItem findConversationByName(final Context context, final String extnumber) {
        return conversationDao(context).queryBuilder().where(ConversationItemDao.Properties.ExtNumber.like("%" + extnumber))
                .where(ConversationItemDao.Properties.Type.eq(10)).build().forCurrentThread().unique();
    }
    public static ConversationItem getAssistanceConversation(final Context context) {
        return conversationDao(context).queryBuilder().where(ConversationItemDao.Properties.Type.eq(4)).build().forCurrentThread().unique();
    }

    public static void refreshConversation(Context context, ConversationItem conversation) {
        refreshConversationLastMessage(context, conversation, true);
    }

    /**
     * The row is written only when Nullables.isEqual reports that the stored last message id
     * differs from the id of the message MessageItemStore returns. For example, stored 42 and
     * found 42 writes nothing; found 57 copies message 57 and its date; found none clears both.
     * updateUi chooses between the update that posts an ItemIdRequest and the one that does not.
     */
    public static void refreshConversationLastMessage(Context context, ConversationItem conversation, boolean updateUi) {
        MessageItem message = MessageItemStore.getLatestOutgoingMessage(context, conversation.getId());
        Long messageTid = message == null ? null : message.getId();

        if (!Nullables.isEqual(messageTid, conversation.getLastMessageId())) {
            conversation.setLastMessage(message);
            conversation.setLastMessageDate(message != null ? message.getDate() : null);

            if (updateUi) {
                updateAndNotify(context, conversation);
            } else {
                updateConversation(context, conversation);
            }
        }
    }

    public static ConversationItem getConversationByLinkedId(final Context context, final long linkedConversationId) {
        return conversationDao(context).queryBuilder().where(ConversationItemDao.Properties.LinkedId.eq(linkedConversationId)).build().forCurrentThread().unique();
    }

    /**
     * Several type 8 rows are tolerated: they are logged and the one with the lowest id is
     * returned; with none, the result is null.
     */
    public static ConversationItem getDailyChannel(final Context context) {
        List<ConversationItem> conversations = conversationDao(context).queryBuilder()
                .where(ConversationItemDao.Properties.Type.eq(8)).orderAsc(ConversationItemDao.Properties.Id).build().forCurrentThread().list();
        if (conversations != null && conversations.size() > 1) {
            Logger.d("getConversationForDailyChannel: %d, %s", conversations.size(), conversations);
        }
        return conversations == null || conversations.isEmpty() ? null : conversations.get(0);
    }

    /**
     * Uses the same lowest-id choice for type 9. When no row exists, a new one stamped with
     * ServerTime.currentServerTime() is inserted through insertConversation and returned with its
     * new id.
     */
    public static ConversationItem getOrCreateMgmChannel(final Context context) {
        List<ConversationItem> conversations = conversationDao(context).queryBuilder()
                .where(ConversationItemDao.Properties.Type.eq(9)).orderAsc(ConversationItemDao.Properties.Id).build().forCurrentThread().list();
        if (conversations != null && conversations.size() > 1) {
            Logger.d("getConversationForMgmChannel: %d, %s", conversations.size(), conversations);
        }
        ConversationItem result = conversations == null || conversations.isEmpty() ? null : conversations.get(0);

        if (result == null) {
            result = new ConversationItem();
            result.setDate(new Date(ServerTime.currentServerTime()));
            result.setType(9);
            insertConversation(context, result);
        }
        return result;
    }

    /**
     * Removes every type 9 row, so the next getOrCreateMgmChannel call inserts a fresh one; no
     * event is posted.
     */
    public static void deleteMgmChannels(final Context context) {
        deleteConversationsOfType(context, 9);
    }

    private static void deleteConversationsOfType(final Context context, final int conversationType) {
        conversationDao(context).queryBuilder().where(ConversationItemDao.Properties.Type.eq(conversationType)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * The ext number is resolved to a raw contact id through InternalContactRawHelper; a result of
     * 0 or below is treated as not found and yields null.
     */
    public static CombinedContact getContactForConversation(Context context, ConversationItem conversation) {
        long rawId = InternalContactRawHelper.findIdByPhone(context, conversation.getExtNumber());
        if (rawId > 0) {
            List<CombinedContact> contacts = CombinedContacts.getContactsByRawId(context, rawId);

            // Prefer a contact with a negative contact id, otherwise fall back to the first one
            if (contacts != null && !contacts.isEmpty()) {
                for (CombinedContact contact : contacts) {
                    if (contact.getContactId() < 0) {
                        return contact;
                    }
                }
                return contacts.get(0);
            }
        }
        return null;
    }

    public static rx.Completable dropFirstSpecialConversation(Context context, boolean mgmOnly) {
        // Nothing runs until the Completable is subscribed. The query has no ORDER BY, so which
        // type 11 or 12 row comes first is left to SQLite.
        return rx.Completable.fromAction(() -> {
            List<ConversationItem> special = conversationDao(context).queryBuilder().where(ConversationItemDao.Properties.Type.in(
                    12, 11)
            ).build().forCurrentThread().list();

            if (!special.isEmpty()) {
                ConversationItem conversation = special.get(0);

                conversation.resetRelations();

                // Deleting through deleteConversation logs the id, posts no event and leaves the
                // entity in the session cache.
                deleteConversation(context, conversation.getId());
            }
        });
    }
}
