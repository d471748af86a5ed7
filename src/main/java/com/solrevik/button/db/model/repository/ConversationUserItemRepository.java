/*
 * Static data access for the rows linking users to conversations, over greenDAO. Each method gets
 * the ConversationUserItemDao from the DaoManager session. With no session, the list reads return
 * an empty ArrayList, the lookups and the lazy read return null, and the writes do nothing. insert
 * and update post a BEConversationItemUpdate, and deleting one row posts a
 * BEConversationUserDelete. clearConversationUserItems and deleteAllConversationUsers post
 * nothing.
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;

import com.solrevik.button.database.BEConversationItemUpdate;
import com.solrevik.button.database.BEConversationUserDelete;
import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.dao.ConversationUserItemDao;
import com.solrevik.button.db.model.dao.DaoSession;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConversationUserItemRepository {

    public static long insert(Context context, ConversationUserItem item) {
        ConversationUserItemDao dao = getConversationUserItemDao(context);
        // -1 marks a missing session and suppresses the event below.
        long result = dao == null ? -1 : dao.insert(item);
        if (result > 0)
            EventBus.getDefault().post(new BEConversationItemUpdate(result));
        return result;
    }

    public static void update(Context context, ConversationUserItem conversationUserItem) {
        ConversationUserItemDao dao = getConversationUserItemDao(context);
        if (dao == null)
            return;
        dao.update(conversationUserItem);
        // Posts after every update, even when the item's id is null.
        EventBus.getDefault().post(new BEConversationItemUpdate(conversationUserItem.getId()));
    }

    public static void clearConversationUserItems(Context context) {
        ConversationUserItemDao conversationUserItemDao = getConversationUserItemDao(context);

        if (conversationUserItemDao != null) {
            conversationUserItemDao.deleteAll();
        }
    }

    public static void deleteConversationUserItemWithId(Context context, long id) {
        ConversationUserItemDao conversationUserItemDao = getConversationUserItemDao(context);

        if (conversationUserItemDao != null) {
            // The row is loaded and deleted as an entity. The delete event is still posted when no
            // row had this id.
            ConversationUserItem item = getConversationUserItemForId(context, id);
            if (item != null)
                conversationUserItemDao.delete(item);
            EventBus.getDefault().post(new BEConversationUserDelete(id));
        }
    }

    public static ConversationUserItem getConversationUserItemForId(Context context, long id) {
        ConversationUserItemDao conversationUserItemDao = getConversationUserItemDao(context);
        return conversationUserItemDao == null ? null : conversationUserItemDao.load(id);
    }

    private static ConversationUserItemDao getConversationUserItemDao(Context context) {
        DaoSession daoSession = DaoManager.getDaoManager(context).getDaoSession();
        return daoSession == null ? null : daoSession.getConversationUserItemDao();
    }

    public static List<ConversationUserItem> getAllConvUserItemsForConversation(Context context, long convId) {
        ConversationUserItemDao conversationUserItemDao = getConversationUserItemDao(context);
        if (conversationUserItemDao == null)
            return new ArrayList();

        QueryBuilder<ConversationUserItem> qb = conversationUserItemDao.queryBuilder();
        qb.where(ConversationUserItemDao.Properties.ConversationId.eq(convId));
        List<ConversationUserItem> list = qb.build().list();
        return list;
    }


    public static List<ConversationUserItem> getAllConvUserItemsForConversationOrdered(Context context, long convId) {
        ConversationUserItemDao dao = getConversationUserItemDao(context);
        if (dao == null)
            return new ArrayList();

        QueryBuilder<ConversationUserItem> qb = dao.queryBuilder();
        qb.where(ConversationUserItemDao.Properties.ConversationId.eq(convId));
        // Ordered by AddedDate, oldest first.
        qb.orderAsc(ConversationUserItemDao.Properties.AddedDate);
        Query<ConversationUserItem> query = qb.build();
        List<ConversationUserItem> list = query == null ? new ArrayList<ConversationUserItem>() : query.list();
        return list;
    }


    public static LazyList<ConversationUserItem> getAllConvUserItemsForUserItemId(Context context, long userItemId) {
        ConversationUserItemDao conversationUserItemDao = ConversationUserItemRepository.getConversationUserItemDao(context);
        if (conversationUserItemDao != null) {
            QueryBuilder<ConversationUserItem> queryBuilder = conversationUserItemDao.queryBuilder();
            queryBuilder.where(ConversationUserItemDao.Properties.UserId.eq(userItemId));
            Query<ConversationUserItem> query = queryBuilder.build();
            if (query != null) {
                // Uncached lazy list with an open cursor that the caller must close; null is
                // returned when there is no session.
                return query.forCurrentThread().listLazyUncached();
            }
        }
        return null;
    }

    public static ConversationUserItem getConvUserItemForUserIdAndConvId(Context context, Long userId, Long conversationId) {
        ConversationUserItemDao dao = getConversationUserItemDao(context);
        if (dao != null) {
            QueryBuilder<ConversationUserItem> qb = dao.queryBuilder();
            // Both conditions are joined with AND. unique returns null for no match and throws if
            // the pair occurs on more than one row.
            qb.where(ConversationUserItemDao.Properties.UserId.eq(userId),
                     ConversationUserItemDao.Properties.ConversationId.eq(conversationId));

            Query<ConversationUserItem> query = qb.build();
            if (query != null) {
                ConversationUserItem item = query.unique();
                return item;
            }
        }

        return null;
    }

    public static void deleteAllConversationUsers(Context context, long conversationId) {
        ConversationUserItemDao dao = getConversationUserItemDao(context);
        if (dao != null) {
            QueryBuilder<ConversationUserItem> qb = dao.queryBuilder();
            qb.where(ConversationUserItemDao.Properties.ConversationId.eq(conversationId));

            Query<ConversationUserItem> query = qb.build();
            if (query != null) {
                // Loads the matching rows and deletes them together in one transaction with
                // deleteInTx. The cursor is closed afterwards even when the list is empty.
                LazyList<ConversationUserItem> list = query.forCurrentThread().listLazyUncached();
                if (list != null && list.size() > 0) {
                    dao.deleteInTx(list);
                }
                if (list != null)
                    list.close();
            }
        }
    }
}
