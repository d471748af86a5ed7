/*
 * Static helpers for the rows that link users to conversations, each call fetching the DAO from
 * the shared database manager. Inserting posts an ItemIdRequest with the new row id when it is
 * positive, and deleting by key posts an IdCommand with that key. Bulk deletion by conversation
 * posts no event. Lookups filter on conversation id, user id or both.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.dao.ConversationUserItemDao;
import com.solrevik.button.requests.IdCommand;
import com.solrevik.button.requests.ItemIdRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.LazyList;

public final class ConversationUserHelper {

    private static ConversationUserItemDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getConversationUserItemDao();
    }

    public static long insert(Context context, ConversationUserItem item) {
        long rowId = getDao(context).insert(item);

        // The event goes out only for a positive row id.
        if (rowId > 0) {
            EventBus.getDefault().post(new ItemIdRequest(rowId));
        }

        return rowId;
    }

    public static void deleteById(Context context, long id) {
        getDao(context).deleteByKey(id);
        // Posted whether or not a row with this key existed.
        EventBus.getDefault().post(new IdCommand(id));
    }

    private static ConversationUserItem findById(Context context, long id) {
        // Loads by primary key and returns null when no row has this id.
        return getDao(context).load(id);
    }

    public static List<ConversationUserItem> findByConversationId(Context context, long conversationId) {
        return
                getDao(context).queryBuilder()
                        .where(ConversationUserItemDao.Properties.ConversationId.eq(conversationId))
                        .build()
                        .list()
        ;
    }

    /**
     * Uncached lazy list backed by an open cursor; the caller owns it and must close it, or the
     * cursor stays open.
     */
    public static LazyList<ConversationUserItem> findByUserId(Context context, long userId) {
        return
                getDao(context).queryBuilder()
                        .where(ConversationUserItemDao.Properties.UserId.eq(userId))
                        .build()
                        .forCurrentThread()
                        .listLazyUncached(); // Close cursor manually.
    }

    /**
     * unique() returns null when no row matches and throws when several do, so each user and
     * conversation pair is expected at most once.
     */
    public static ConversationUserItem findByUserAndConversation(Context context, Long userId, Long conversationId) {
        return
                getDao(context).queryBuilder()
                        .where(ConversationUserItemDao.Properties.UserId.eq(userId),
                                ConversationUserItemDao.Properties.ConversationId.eq(conversationId))
                        .build()
                        .unique()
        ;
    }

    public static void deleteByConversationId(Context context, long conversationId){
        ConversationUserItemDao dao = getDao(context);
        // A cursor-backed lazy list is enough here because deleteInTx only iterates it, removing
        // every row in one transaction.
        LazyList<ConversationUserItem> userItems = dao.queryBuilder()
                .where(ConversationUserItemDao.Properties.ConversationId.eq(conversationId))
                .build()
                .forCurrentThread()
                .listLazyUncached();

        if (userItems != null && userItems.size() > 0) {
            dao.deleteInTx(userItems);
        }

        // The cursor is closed even when the list was empty and nothing was deleted.
        if (userItems != null) {
            userItems.close();
        }
    }

}
