/*
 * Static helpers for internal contact rows and for removing the data tied to them. deleteInternals
 * calls deleteInternal for each id. That call deletes the contact row, bulk-deletes its raw rows
 * through InternalContactRawHelper, queues CombinedContacts cleanup on DbThread and posts a
 * Deadline event. Lookups cover the scan index, all rows, the primary key, and the phone-contact
 * id with an optional lookup key.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;
import android.text.TextUtils;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.dao.InternalContactDao;
import com.solrevik.button.events.chat.Deadline;
import com.jaldatro.common.logging.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;

public final class InternalContactHelper {

    private static InternalContactDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getInternalContactDao();
    }

    public static long insert(Context context, InternalContact item) {
        final long rowId = getDao(context).insert(item);
        Logger.verbose("InternalContact: insert %s, %d", item, rowId);
        return rowId;
    }

    public static void update(Context context, InternalContact item) {
        getDao(context).update(item);
    }

    /**
     * All items are written in one transaction.
     */
    public static void updateAll(Context context, Iterable<InternalContact> items) {
        getDao(context).updateInTx(items);
    }

    private static void deleteInternal(Context context, long internalId) {
        getDao(context).deleteByKey(internalId);
        // Raw rows go right after the contact row on the same thread, so the combined-contact
        // cleanup queued next runs after both deletes.
        InternalContactRawHelper.deleteByInternalId(context, internalId);
        DbThread.post(() -> CombinedContacts.onInternalContactDeleted(context, internalId));
        EventBus.getDefault().post(new Deadline(internalId));
    }

    /**
     * Cached lazy list: entities load on access, and the cursor closes itself only once every
     * entity has been read, so a partly read list must be closed by the caller.
     */
    public static LazyList<InternalContact> findByScanIndex(Context context, int scanIndex) {
        return getDao(context).queryBuilder()
                .where(InternalContactDao.Properties.CurrentScanIndex.eq(scanIndex))
                .build()
                .forCurrentThread()
                .listLazy();
    }

    /**
     * Uncached lazy list over every row; the caller must close it.
     */
    public static LazyList<InternalContact> getAll(Context context) {
        return getDao(context).queryBuilder()
                .build()
                .forCurrentThread()
                .listLazyUncached();
    }

    public static InternalContact getById(Context context, long id) {
        return getDao(context).load(id);
    }

    public static InternalContact findByPhoneContactAndLookupKey(Context context,
                                                                long phoneContactId,
                                                                String lookupKey) {
        final QueryBuilder<InternalContact> builder = getDao(context)
                .queryBuilder();

        // With a null or empty lookup key only the phone contact id is matched, so rows with any
        // lookup key qualify.
        if (TextUtils.isEmpty(lookupKey)) {
            builder.where(
                    InternalContactDao.Properties.PhoneContactId.eq(phoneContactId)
            );
        } else {
            builder.where(
                    InternalContactDao.Properties.PhoneContactId.eq(phoneContactId),
                    InternalContactDao.Properties.LookupKey.eq(lookupKey)
            );
        }

        final List<InternalContact> items = builder
                .orderAsc(InternalContactDao.Properties.Id)
                .build()
                .forCurrentThread()
                .list();

        if (items != null && items.size() > 1) {
            Logger.warn("getInternalContact: multiple for %d, %s", phoneContactId, lookupKey);
        }

        // Example: rows with ids 7 and 3 for the same contact log a warning and return the row
        // with id 3; no rows give null.
        return items != null && !items.isEmpty() ? items.get(0) : null;
    }


    public static void deleteInternals(Context context, List<Long> internalIDs) {
        // A null list does nothing; each id is deleted and its events posted separately, not
        // inside one transaction.
        if (internalIDs != null) {
            for (Long id : internalIDs) {
                Logger.info("Deleted internal: %s", id);
                deleteInternal(context, id);
            }
        }
    }
}
