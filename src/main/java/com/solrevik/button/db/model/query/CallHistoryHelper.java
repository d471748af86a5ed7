/*
 * Static data-access helpers for stored call-history rows, each fetching the DAO from the shared
 * database manager on every call. Inserting a row also posts a Counter event with the new row id,
 * while the deletes post nothing. deleteForConversation gathers the conversation's message ids
 * from MessageItemStore and removes the call rows whose MessageId is among them. getRecentCalls
 * returns the newest rows first.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.CallHistoryItem;
import com.solrevik.button.db.model.dao.CallHistoryItemDao;
import com.solrevik.button.events.counters.Counter;

import org.greenrobot.eventbus.EventBus;

import java.util.Collection;
import java.util.List;

public final class CallHistoryHelper {

    /**
     * The application context is passed so the database manager is never looked up with a
     * short-lived caller context.
     */
    private static CallHistoryItemDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getCallHistoryItemDao();
    }

    public static long insert(Context context, CallHistoryItem item) {
        final long id = getDao(context).insert(item);
        // The Calls tab reloads on this event, so a call saved after its end shows in the list.
        EventBus.getDefault().post(new Counter(id));
        return id;
    }

    public static void delete(Context context, final CallHistoryItem callItem) {
        getDao(context).delete(callItem);
    }

    public static void deleteByIds(Context context, Collection<Long> ids) {
        // Runs as one SQL DELETE; entities already held in the DAO identity scope are not
        // detached, so previously loaded objects stay cached.
        getDao(context).queryBuilder()
                .where(CallHistoryItemDao.Properties.MessageId.in(ids))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deleteForConversation(Context context, long conversationId) {
        final List<Long> ids = MessageItemStore.getMessageIdsForConversation(context, conversationId);
        // No delete query is built when the conversation has no messages or the id list is null.
        if (ids != null && !ids.isEmpty()) {
            deleteByIds(context, ids);
        }
    }

    public static List<CallHistoryItem> getRecentCalls(Context context) {
        // Only the 500 newest calls by Date are loaded.
        final int callsLoadLimit = 500;

        return getDao(context).queryBuilder()
                .orderDesc(CallHistoryItemDao.Properties.Date)
                .limit(callsLoadLimit)
                .build()
                .forCurrentThread()
                .list();
    }
}
