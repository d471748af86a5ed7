/*
 * Static insert, update, delete and lookup helpers for call history rows through the greenDAO
 * CallHistoryItemDao. Each method resolves the DAO from DaoManager's session. When there is no
 * session, each one falls back to -1, null or a silent return. Lookups build a fresh query per
 * call and run it with forCurrentThread().unique().
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;

import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.model.CallHistoryItem;
import com.solrevik.button.db.model.dao.CallHistoryItemDao;
import com.solrevik.button.db.model.dao.DaoSession;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

public class CallHistoryItemRepository {
    /**
     * Returns the DAO's new row id, or -1 when no DAO session exists.
     */
    public static long insert(final Context applicationContext, final CallHistoryItem callHistoryItem) {
        final CallHistoryItemDao callHistoryItemDao = getCallHistoryItemDao(applicationContext);
        return callHistoryItemDao == null ? -1 : callHistoryItemDao.insert(callHistoryItem);
    }

    /**
     * Silently does nothing without a session, so the caller cannot tell whether the row was
     * written.
     */
    public static void update(final Context applicationContext, final CallHistoryItem callHistoryItem) {
        final CallHistoryItemDao callHistoryItemDao = getCallHistoryItemDao(applicationContext);
        if (callHistoryItemDao == null) {
            return;
        }
        callHistoryItemDao.update(callHistoryItem);
    }

    public static void delete(final Context applicationContext, final CallHistoryItem callHistoryItem) {
        final CallHistoryItemDao callHistoryItemDao = getCallHistoryItemDao(applicationContext);
        if (callHistoryItemDao == null) {
            return;
        }
        callHistoryItemDao.delete(callHistoryItem);
    }

    /**
     * Shared DAO lookup; it is null while DaoManager has no session.
     */
    private static CallHistoryItemDao getCallHistoryItemDao(Context applicationContext) {
        DaoSession daoSession = DaoManager.getDaoManager(applicationContext).getDaoSession();
        return daoSession == null ? null : daoSession.getCallHistoryItemDao();
    }

    /**
     * unique() returns null when no row has this id.
     */
    public static CallHistoryItem getCallHistoryForId(final Context applicationContext, final long callHistoryId) {
        final CallHistoryItemDao callHistoryItemDao = getCallHistoryItemDao(applicationContext);
        if (callHistoryItemDao == null) {
            return null;
        }
        final QueryBuilder<CallHistoryItem> callHistoryItemQueryBuilder = callHistoryItemDao.queryBuilder();
        callHistoryItemQueryBuilder.where(CallHistoryItemDao.Properties.Id.eq(callHistoryId));

        final Query<CallHistoryItem> callHistoryItemQuery = callHistoryItemQueryBuilder.build();
        return callHistoryItemQuery.forCurrentThread().unique();
    }

    /**
     * Searches by the linked message id rather than the row's own id. unique() throws if more than
     * one history row points at the same message.
     */
    public static CallHistoryItem getCallHistoryForMessageId(final Context applicationContext, final long callMessageId) {
        final CallHistoryItemDao callHistoryItemDao = getCallHistoryItemDao(applicationContext);
        if (callHistoryItemDao == null) {
            return null;
        }
        final QueryBuilder<CallHistoryItem> callHistoryItemQueryBuilder = callHistoryItemDao.queryBuilder();
        callHistoryItemQueryBuilder.where(CallHistoryItemDao.Properties.MessageId.eq(callMessageId));

        final Query<CallHistoryItem> callHistoryItemQuery = callHistoryItemQueryBuilder.build();
        return callHistoryItemQuery.forCurrentThread().unique();
    }
}
