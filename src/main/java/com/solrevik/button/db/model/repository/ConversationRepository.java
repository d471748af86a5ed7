/*
 * Static data access for conversation rows over greenDAO. Each method gets the ConversationItemDao
 * from the DaoManager session through getConversationItemDao. When there is no session, it returns
 * -1 or null, or does nothing, instead of touching the database. Writes with a WithEvent suffix
 * post a BEConversationItemUpdate on the default EventBus after the row is stored; the plain
 * writes and the flag setters post nothing. The chat-list reads share one filter that treats a
 * null VisibleInChatList or MarkedDeleted as visible and not deleted. A single Query for the lazy
 * full list is kept in static fields.
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;

import com.solrevik.button.database.BEConversationItemUpdate;
import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.ConversationItemDao;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConversationRepository {

    /**
     * Returns -1 when there is no session; otherwise it returns the row id that greenDAO's insert
     * gives back.
     */
    public static  long insert(Context context, ConversationItem conversationItem) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);
        return conversationItemDao == null ? -1 : conversationItemDao.insert(conversationItem);
    }

    public static long insertWithEvent(Context context, ConversationItem entity) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);
        // -1 marks a missing session, so the check below posts no event for it.
        long result = conversationItemDao == null ? -1 : conversationItemDao.insert(entity);
        // The event carries entity.getId() rather than result, so it relies on greenDAO writing
        // the new key back into the entity on insert.
        if (result > 0)
            EventBus.getDefault().post(new BEConversationItemUpdate(entity.getId()));

        return result;
    }

    public static void update(Context context, ConversationItem entity) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);

        if(conversationItemDao != null) {
            conversationItemDao.update(entity);
        }
    }

    public static void updateWithEvent(final Context context, final ConversationItem entity) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);

        if(conversationItemDao != null) {
            conversationItemDao.update(entity);

            // Only a positive, non-null id is announced. An entity without a key is still passed
            // to update, but no event is posted for it.
            Long id = entity.getId();
            if (id != null  && id > 0)
                EventBus.getDefault().post(new BEConversationItemUpdate(id));
        }
    }

    public static void updateWithEventAsync(final Context context, final ConversationItem entity) {
        // Hands the work to DatabaseOperationHelper as a Runnable. context and entity are final so
        // the anonymous class can capture them; how and where the Runnable runs is decided by the
        // helper.
        DatabaseOperationHelper.handle(new Runnable() {
            @Override
            public void run() {
                updateWithEvent(context, entity);
            }
        });
    }

    public static void clearConversationItems(Context context) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);

        if(conversationItemDao != null) {
            // Removes every conversation row and posts no event, so listeners are not told.
            conversationItemDao.deleteAll();
        }
    }

    public static void deleteConversationItemWithId(Context context, long id) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);

        if(conversationItemDao != null) {
            // Deletes by primary key without loading the row; a missing id is a no-op and no event
            // is posted.
            conversationItemDao.deleteByKey(id);
        }
    }

    public static void markDeleteConversationItem(Context applicationContext, ConversationItem conversationItem) {
        ConversationItemDao conversationItemDao = ConversationRepository.getConversationItemDao(applicationContext);
        if (conversationItemDao == null)
            return;

        // Soft delete: the flag is set on the passed object first and then written. Rows with
        // MarkedDeleted true drop out of getAllConversations and the limited list, but they remain
        // in loadAll and in the lazy list.
        conversationItem.setMarkedDeleted(true);
        conversationItemDao.updateInTx(conversationItem);
    }

    public static void setVisibilityConversationItem(Context applicationContext, ConversationItem conversationItem, boolean isVisible) {
        ConversationItemDao conversationItemDao = ConversationRepository.getConversationItemDao(applicationContext);
        if (conversationItemDao == null)
            return;

        // Hidden rows are filtered out by the same chat-list queries as soft-deleted ones. Passing
        // true restores them, and nothing is deleted.
        conversationItem.setVisibleInChatList(isVisible);
        conversationItemDao.updateInTx(conversationItem);
    }

    public static List<ConversationItem> getAllConversationItems(Context context) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);

        // A null return means no session, which is distinct from an empty list meaning no rows.
        return conversationItemDao == null ? null : conversationItemDao.loadAll();
    }
    public static List<ConversationItem> getAllConversationItemsWithLimit(Context context, int limit) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);
        List<ConversationItem> listtt = null;
        if (conversationItemDao == null)
            return null;

        // A non-positive limit returns every row, unfiltered and unordered. The limited path keeps
        // only visible rows that are not marked deleted and sorts them.
        if (limit <= 0)
            return conversationItemDao.loadAll();

        // The limit is applied in SQL after filtering and ordering. Example: limit 3 with five
        // visible rows returns the three with the highest OrderIndex, and ties are broken by the
        // newest LastMessageDate.
        listtt = conversationItemDao.queryBuilder().limit(limit)
                .whereOr(ConversationItemDao.Properties.VisibleInChatList.isNull(), ConversationItemDao.Properties.VisibleInChatList.eq(true))
                .whereOr(ConversationItemDao.Properties.MarkedDeleted.isNull(), ConversationItemDao.Properties.MarkedDeleted.eq(false))
                .orderDesc(ConversationItemDao.Properties.OrderIndex, ConversationItemDao.Properties.LastMessageDate).list();

        return listtt;
    }

    public static List<ConversationItem> getAllConversationItems(Context context, String searchText) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);

        // searchText is the whole LIKE pattern, so callers must add % themselves for substring
        // matches. No visibility or deleted filter is applied here.
        return conversationItemDao == null ? null : conversationItemDao.queryBuilder().where(ConversationItemDao.Properties.Name.like(searchText)).build().list();
    }

    /**
     * Shared across calls and threads; only the per-thread copies from forCurrentThread are used
     * for listing.
     */
    private static Query<ConversationItem> query;
    /**
     * The DAO the cached query was built from; a different DAO instance, as after a new session,
     * forces a rebuild.
     */
    private static ConversationItemDao queryDao;

    /**
     * Returns every row with no filter or ordering. The LazyList keeps a database cursor open, so
     * the caller owns it and must close it.
     */
    public static LazyList<ConversationItem> getAllConversationLazyList(Context context) {
        ConversationItemDao conversationItemDao = ConversationRepository.getConversationItemDao(context);

        if (conversationItemDao == null)
            return null;

        // Built once per DAO and kept until the session changes. forCurrentThread gives each thread
        // its own copy, because a greenDAO Query instance must not be shared across threads.
        if (query == null || queryDao != conversationItemDao) {
            QueryBuilder<ConversationItem> queryBuilder = conversationItemDao.queryBuilder();
            query = queryBuilder.build();
            queryDao = conversationItemDao;
        }

        return query.forCurrentThread().listLazy();
    }

    public static List<ConversationItem> getAllConversations(Context context) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);

        List<ConversationItem> list = null;
        if (conversationItemDao == null)
            list = null;
        else {
            list = conversationItemDao.queryBuilder()
                    .whereOr(ConversationItemDao.Properties.VisibleInChatList.isNull(), ConversationItemDao.Properties.VisibleInChatList.eq(true))
                    .whereOr(ConversationItemDao.Properties.MarkedDeleted.isNull(), ConversationItemDao.Properties.MarkedDeleted.eq(false))
                    .orderDesc(ConversationItemDao.Properties.OrderIndex, ConversationItemDao.Properties.LastMessageDate).build().forCurrentThread().list();
            // Each row whose entered message id is positive has its to-one message touched here,
            // so later reads of getMessageItem need no database work.
            for (ConversationItem conversationItem : list) {
                Long messageId = conversationItem.getEnteredMessageId();
                // loads the entered message while still on this thread
                if (messageId != null && messageId > 0)
                    conversationItem.getMessageItem();
            }
        }

        return list;
    }

    public static ConversationItem getConversationItemForId(Context context, long id) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);

        // load returns null when no row has this key.
        return conversationItemDao == null ? null : conversationItemDao.load(id);
    }

    /**
     * The only source of the DAO for this class; a null session yields null, which every public
     * method checks.
     */
    private static ConversationItemDao getConversationItemDao(Context context) {
        DaoSession daoSession = DaoManager.getDaoManager(context).getDaoSession();
        return daoSession == null ? null : daoSession.getConversationItemDao();
    }


    public static ConversationItem getConversationItemForExtId(Context context, String chatExtId) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);

        // unique returns null when nothing matches and throws if more than one row shares the
        // external id.
        return conversationItemDao == null ? null : (ConversationItem)conversationItemDao.queryBuilder().where(ConversationItemDao.Properties.ExtConversationId.eq(chatExtId)).build().forCurrentThread().unique();
    }

    public static List<ConversationItem> getAllNotSentConversations(Context context) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);
        // Rows whose State equals 0, as an uncached lazy list whose open cursor the caller must
        // close.
        return conversationItemDao == null ? null : conversationItemDao.queryBuilder().where(ConversationItemDao.Properties.State.eq(0)).build().forCurrentThread().listLazyUncached();
    }

    public static ConversationItem getWithAvatarId(Context context, String extMediaId) {
        ConversationItemDao conversationItemDao = getConversationItemDao(context);
        // Same unique lookup as for the external id, here keyed on the avatar's external media id.
        return conversationItemDao == null ? null : (ConversationItem)conversationItemDao.queryBuilder().where(ConversationItemDao.Properties.ExtAvatarId.eq(extMediaId)).build().forCurrentThread().unique();
    }

    /**
     * Builds the personal chat id from both users' seq strings and looks it up by external id. It
     * returns null when the user is the main user.
     */
    public static ConversationItem getConversationPersonalForUserId(Context context, Long userId) {
        UserItem mainUserItem = UserItemRepository.getMainUserItem(context);
        String mainUserSeq = mainUserItem.getSeq();
        String userSeq = UserItemRepository.getUserItemForId(context, userId).getSeq();
        if (mainUserSeq.equals(userSeq))
            return null;

        // p2p_{seq}_{seq}
        String extConvId;

        // Ordering by String.compareTo makes the id the same whichever side is the main user. The
        // comparison is lexicographic: seqs "9" and "10" give "p2p_10_9", because "10" sorts
        // before "9".
        if (mainUserSeq.compareTo(userSeq) < 0) {
            extConvId = "p2p_" + mainUserSeq + "_" + userSeq;
        } else {
            extConvId = "p2p_" + userSeq + "_" + mainUserSeq;
        }


        return getConversationItemForExtId(context, extConvId);
    }

    public static ConversationItem getAssistanceChat(Context context) {
        ConversationItemDao dao = getConversationItemDao(context);
        if (dao == null)
            return null;

        QueryBuilder<ConversationItem> qb = dao.queryBuilder();
        // Matches rows whose State equals 4; unique throws if more than one row matches.
        qb.where(ConversationItemDao.Properties.State.eq(4));
        return qb.build().forCurrentThread().unique();
    }

    public static void updateLastEnteredMessage(final Context context, final ConversationItem conversationItem) {
        MessageItem message = MessageItemRepository.getLastMessageForConversation(context, conversationItem.getId());
        Long newMessageId = (message == null) ? null: message.getId();

        Long messageId = conversationItem.getEnteredMessageId();
        // Writes and posts an event only when the latest message id differs from the stored one,
        // as judged by Values.equal. If nothing changed, no update is made and no event is posted.
        if(!Values.equal(newMessageId, messageId) ){
            conversationItem.setMessageItem(message);
            updateWithEvent(context, conversationItem);
        }

    }
}
