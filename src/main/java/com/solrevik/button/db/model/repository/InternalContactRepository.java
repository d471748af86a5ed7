/*
 * Stores internal contacts through the greenDAO session DaoManager supplies. It offers single and
 * transactional bulk insert and update, lookups by key or query, and deletion of contacts no
 * longer tied to the phone's contact book. Every public method gets the DAO from getContactItemDao
 * and turns a missing session into -1, null or a no-op. Deletion runs in a fixed order: the
 * contact row, then its raw rows via InternalContactRawRepository, then a Runnable handed to
 * DatabaseOperationHelper that calls CombinedContactRepository, and last a
 * BEInternalContactDeleted event on the default EventBus. The lazy query methods return open
 * LazyList results that the caller must close.
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;
import android.text.TextUtils;

import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.InternalContactDao;
import com.solrevik.button.eventbus.users.BEInternalContactDeleted;
import com.solrevik.button.logger.ButtonLogger;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InternalContactRepository {
    public final static int INVITE_SENT = 1;

    //region Insert methods

    /**
     * insert internal contact
     * @param internalContact InternalContact
     * @return internal contact id
     */
    public static long insert(Context context, InternalContact internalContact) {
        InternalContactDao dao = getContactItemDao(context);
        long newId;
        if (dao == null) newId = -1;
        else newId = dao.insert(internalContact);

        // Logged after the attempt so the line shows the resulting id, including -1 when there is
        // no session.
        ButtonLogger.debug("InternalContact: insert " + internalContact + ", " + newId);
        return newId;
    }

    public static void insertAll(Context context, List<InternalContact> list) {
        InternalContactDao dao = getContactItemDao(context);
        if (dao == null) return;
        // insertInTx writes the whole list in one transaction, so a failure rolls back every
        // insert of this call.
        dao.insertInTx(list);
    }

    //endregion

    //region Update methods

    public static void updateAll(Context context, List<InternalContact> list) {
        InternalContactDao dao = getContactItemDao(context);
        if (dao == null) return;
        // All updates run in one transaction, as with insertAll.
        dao.updateInTx(list);
    }

    /**
     * update internal contact
     */
    public static void update(Context context, InternalContact internalContact) {
        InternalContactDao dao = getContactItemDao(context);
        if (dao == null) return;
        dao.update(internalContact);
    }

    //endregion

    //region Delete methods

    /**
     * delete internal contact with id
     */
    private static void deleteContact(final Context context, final long internalContactId) {
        // Deletes by primary key without loading the entity first. A missing key deletes nothing,
        // but the raw-row cleanup, the handoff and the event below still run.
        InternalContactDao dao = getContactItemDao(context);
        if (dao == null) return;

        // try to remove it from DB
        dao.deleteByKey(internalContactId);

        // remove InternalRaws
        InternalContactRawRepository.deleteAllRawsForContact(context, internalContactId);

        // The anonymous Runnable captures context and internalContactId, which is why both
        // parameters are final. The event below is posted as soon as handle returns, whatever
        // handle did with the Runnable.
        DatabaseOperationHelper.handle(new Runnable() {
            @Override
            public void run() {
                CombinedContactRepository.onDeleteInternalContact(context, internalContactId);
            }
        });

        // post event
        EventBus.getDefault().post(new BEInternalContactDeleted(internalContactId));
    }

    //endregion

    //region Get methods

    public static LazyList<InternalContact> getUpdatedContacts(Context context, int currentScanIndex) {
        InternalContactDao dao = getContactItemDao(context);
        if (dao == null) return null;

        QueryBuilder<InternalContact> queryBuilder = dao.queryBuilder();
        queryBuilder.where(InternalContactDao.Properties.CurrentScanIndex.eq(currentScanIndex));
        Query<InternalContact> query = queryBuilder.build();
        // listLazy keeps a database cursor open and caches each entity once it is read; the caller
        // must close the returned list to release the cursor.
        return query.forCurrentThread().listLazy();
    }

    public static LazyList<InternalContact> getAllContacts(Context context) {
        InternalContactDao dao = getContactItemDao(context);
        if (dao == null) return null;

        QueryBuilder<InternalContact> queryBuilder = dao.queryBuilder();
        Query<InternalContact> query = queryBuilder.build();
        // Uncached lazy list: each access reads the row from the cursor again instead of keeping
        // it, which suits a single pass over all contacts; it must be closed too.
        return query.forCurrentThread().listLazyUncached();
    }

    public static InternalContact getInternalContactItem(Context context, long contactId) {
        InternalContactDao dao = getContactItemDao(context);
        if (dao == null) return null;

        // load goes by primary key and returns null when no row has that key.
        return dao.load(contactId);
    }

    private static InternalContactDao getContactItemDao(Context context) {
        DaoSession session = DaoManager.getDaoManager(context).getDaoSession();
        if (session == null) return null;

        return session.getInternalContactDao();
    }

    public static InternalContact getInternalContact(Context context, long phoneContactId, String lookupKey) {
        InternalContactDao dao = getContactItemDao(context);
        // Non-positive phone contact ids are rejected up front and give null.
        if (dao == null || phoneContactId <= 0) return null;

        InternalContact internalContact;
        // Without a lookup key only the phone contact id is matched; with one, both must match.
        // Either way unique() gives null for no match and throws if several rows match.
        if (TextUtils.isEmpty(lookupKey)) {
            QueryBuilder<InternalContact> queryBuilder = dao.queryBuilder();
            queryBuilder.where(InternalContactDao.Properties.PhoneContactId.eq(phoneContactId));
            Query<InternalContact> query = queryBuilder.build();
            internalContact = query.forCurrentThread().unique();

        } else {
            QueryBuilder<InternalContact> queryBuilder = dao.queryBuilder();
            queryBuilder.where(InternalContactDao.Properties.PhoneContactId.eq(phoneContactId),
                    InternalContactDao.Properties.LookupKey.eq(lookupKey));
            Query<InternalContact> query = queryBuilder.build();
            internalContact = query.forCurrentThread().unique();
        }

        return internalContact;
    }

    public static void deleteNotConnectedToContactBook(Context context, List<Long> readyForDelete) {
        if (readyForDelete != null) {
            // Each id goes through deleteContact on its own, not in one transaction, so every id
            // yields its own event; a null list does nothing.
            for (Long contactId : readyForDelete) {
                ButtonLogger.info("Deleted internal: " + contactId);
                deleteContact(context, contactId);
            }
        }
    }

    //endregion
}
