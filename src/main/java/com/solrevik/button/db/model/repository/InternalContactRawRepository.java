/*
 * Reads and writes the raw rows behind an internal contact through the greenDAO session that
 * DaoManager supplies for a Context. Each row links a phone number (msisdn) and a raw id to an
 * internal contact id. Every method first gets the DAO from getContactItemDao and, when there is
 * no session, returns -1, null or nothing without touching the database. Deletes either remove all
 * rows of one internal contact in a single SQL statement, or remove one row found by raw id and
 * announce it on the default EventBus. Lookups resolve a phone number to an internal id by suffix
 * match, and getMsisdns lists each distinct number of a contact through groupByPhoneNumber.
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;
import android.text.TextUtils;

import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.InternalContactRawDao;
import com.solrevik.button.eventbus.users.BEInternalContactDeleted;
import com.solrevik.button.logger.ButtonLogger;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InternalContactRawRepository {
    //region Insert methods

    /**
     * insert internal contact raw
     * @param internalContact InternalContactRaw
     * @return internal contact raw id
     */
    public static long insert(Context context, InternalContactRaw internalContact) {
        ButtonLogger.debug("InternalContactRaw: insert " + internalContact);
        InternalContactRawDao userItemDao = getContactItemDao(context);
        if (userItemDao == null) return -1;
        // Returns the row id greenDAO assigns; the -1 above only means no session was available.
        return userItemDao.insert(internalContact);
    }

    //endregion

    //region Update methods

    /**
     * update internal contact raw
     */
    public static void update(Context context, InternalContactRaw internalContact) {
        InternalContactRawDao dao = getContactItemDao(context);
        if (dao == null) return;
        dao.update(internalContact);
    }

    //endregion

    //region Delete methods

    static void deleteAllRawsForContact(Context context, long internalContactId) {
        InternalContactRawDao dao = getContactItemDao(context);
        if (dao == null) return;

        // get raw internal contacts for current InternalContact
        QueryBuilder<InternalContactRaw> queryBuilder = dao.queryBuilder();
        queryBuilder.where(InternalContactRawDao.Properties.InternalId.eq(internalContactId));

        DeleteQuery<InternalContactRaw> deleteQuery = queryBuilder.buildDelete();
        // Bulk SQL delete: forCurrentThread gives this thread its own query instance, and entities
        // already loaded into the session's cache are left there rather than detached.
        deleteQuery.forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteInternalContactRawWithRawId(Context context, long contactId) {
        // get current InternalContactRaw item
        InternalContactRawDao dao = getContactItemDao(context);
        if (dao == null) return;
        // unique() returns null when no row has this raw id and throws if several rows share it.
        InternalContactRaw currentItem = getInternalContactItemForRawId(context, contactId);
        ButtonLogger.debug("deleteInternalContactRawWithRawId: " + contactId + ", " + currentItem);
        // Only a found row is deleted, and the event then carries that row's own key, not the raw
        // id passed in; with no match nothing is deleted or posted.
        if (currentItem != null) {
            // try to remove it from DB
            dao.delete(currentItem);

            // post event in EventBus
            EventBus.getDefault().post(new BEInternalContactDeleted(currentItem.getId()));
        }
    }

    //endregion

    //region Get methods

    public static long getInternalIdForMsisdn(Context context, String msisdn) {
        InternalContactRawDao dao = getContactItemDao(context);
        if (dao == null || TextUtils.isEmpty(msisdn)) return -1;
        QueryBuilder<InternalContactRaw> queryBuilder = dao.queryBuilder();

        // LIKE "%"+msisdn matches stored numbers that end with the given digits, so a stored
        // number with an extra prefix still matches; with several matches the first row returned
        // wins.
        queryBuilder.where(InternalContactRawDao.Properties.Msisdn.like("%" + msisdn));
        List<InternalContactRaw> internalRawList = queryBuilder.list();
        if (internalRawList == null || internalRawList.isEmpty()) {
            // On a miss, drop the first character and retry while more than 9 remain: "0712345678"
            // (10 chars) is retried as "712345678", and if that 9-char form also misses the result
            // is -1.
            if (msisdn.length() > 9) {
                return getInternalIdForMsisdn(context, msisdn.substring(1));
            }

            return -1;
        }

        return internalRawList.get(0).getInternalId();
    }

    public static InternalContactRaw getInternalContactItemForRawId(Context context, long rawId) {
        InternalContactRawDao dao = getContactItemDao(context);
        if (dao == null) return null;

        QueryBuilder<InternalContactRaw> queryBuilder = dao.queryBuilder();
        queryBuilder.where(InternalContactRawDao.Properties.RawId.eq(rawId));
        Query<InternalContactRaw> query = queryBuilder.build();
        return query.forCurrentThread().unique();
    }

    /**
     * Null when DaoManager has no session; every caller above turns that into an empty result.
     */
    private static InternalContactRawDao getContactItemDao(Context context) {
        DaoSession session = DaoManager.getDaoManager(context).getDaoSession();
        if (session == null) return null;

        return session.getInternalContactRawDao();
    }

    static List<String> getMsisdns(Context context, long internalId) {
        InternalContactRawDao dao = getContactItemDao(context);
        // Returns null, not an empty list, when there is no session.
        if (dao == null) return null;

        QueryBuilder<InternalContactRaw> builder = dao.queryBuilder();
        builder.where(InternalContactRawDao.Properties.InternalId.eq(internalId));
        // The InternalId condition is added before groupByPhoneNumber so it stays in front of the
        // GROUP BY text; the result holds one row per distinct number.
        List<InternalContactRaw> list = InternalContactRawRepository.groupByPhoneNumber(builder).build().forCurrentThread().list();

        int size = list.size();
        List<String> msisdnList = new ArrayList<>(size);
        for (int i = 0; i < size; ++i) {
            String msisdn = list.get(i).getMsisdn();
            msisdnList.add(msisdn);
        }
        return msisdnList;
    }

    //endregion

    static QueryBuilder<InternalContactRaw> groupByPhoneNumber(QueryBuilder<InternalContactRaw> queryBuilder) {
        // GROUP BY is injected as a raw WHERE condition; the leading "1" keeps the clause valid
        // after the AND that joins it to earlier conditions. Conditions are joined in the order
        // added, so this must come last: anything added later lands inside the GROUP BY
        // expression. The ascending Id order is emitted after the GROUP BY.
        return queryBuilder.orderAsc(InternalContactRawDao.Properties.Id).where(new WhereCondition.StringCondition("1 GROUP BY " + InternalContactRawDao.Properties.Msisdn.columnName));
    }
}
