/*
 * Static helpers for raw contact rows, each holding a Msisdn phone value, a state and a rules
 * version, and pointing at an internal contact through InternalId. Phone searches use a suffix
 * LIKE match. findIdByPhone drops leading characters from the query until a row matches or the
 * query is nine characters long. Per-contact reads pass through applyGroupBy so each Msisdn comes
 * back once. deleteByInternalId is package-private and serves the cascade in
 * InternalContactHelper.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.dao.InternalContactRawDao;
import com.solrevik.button.events.chat.Deadline;
import com.jaldatro.common.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class InternalContactRawHelper {

    private static InternalContactRawDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getInternalContactRawDao();
    }

    public static long insert(Context context, InternalContactRaw item) {
        Logger.verbose("InternalContactRaw: insert %s", item);
        return getDao(context).insert(item);
    }

    public static void update(Context context, InternalContactRaw item) {
        getDao(context).update(item);
    }

    /**
     * Bulk SQL delete that leaves identity-scope entities attached; unlike deleteByRawId it posts
     * no event.
     */
    static void deleteByInternalId(Context context, long internalId) {
        getDao(context)
                .queryBuilder()
                .where(InternalContactRawDao.Properties.InternalId.eq(internalId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deleteByRawId(Context context, long rawId) {
        // Looks up by RawId, not the primary key; unique() throws if several rows share that
        // RawId.
        final InternalContactRaw item = findByRawId(context, rawId);
        Logger.debug("deleteInternalContactRawWithRawId: %d, %s", rawId, item);
        if (item != null) {
            getDao(context).delete(item);
            // The event carries this raw row's primary key, whereas InternalContactHelper posts
            // Deadline with an internal contact id.
            EventBus.getDefault().post(new Deadline(item.getId()));
        }
    }

    public static long findIdByPhone(Context context, String query) {
        final InternalContactRawDao dao = getDao(context);
        // The pattern is % followed by the query, so any Msisdn ending with the query matches, and
        // % or _ inside the query also act as wildcards.
        final List<InternalContactRaw> result = dao.queryBuilder().where(InternalContactRawDao.Properties.Msisdn.like("%" + query), new WhereCondition[0]).list();
        if (result != null && !result.isEmpty()) {
            return result.get(0).getInternalContactId();
        } else if (query.length() > 9) {
            // Example: a 12-character query with no match is tried at 12, 11, 10 and 9 characters,
            // then -1 is returned; a 9-character query is tried once.
            return findIdByPhone(context, query.substring(1));
        }

        return -1l;
    }

    public static List<InternalContactRaw> findByPhone(Context context, String query) {
        final InternalContactRawDao dao = getDao(context);
        // Same suffix match as findIdByPhone without trimming, returning every matching row.
        return dao.queryBuilder().where(InternalContactRawDao.Properties.Msisdn.like("%" + query), new WhereCondition[0]).list();
    }

    public static InternalContactRaw findByRawId(Context context, long id) {
        return getDao(context).queryBuilder()
                .where(InternalContactRawDao.Properties.RawId.eq(id))
                .build()
                .forCurrentThread().unique();
    }

    public static List<InternalContactRaw> findOutdatedRules(Context context, String ownRulesVersion) {
        return
                getDao(context).queryBuilder()
                        .whereOr(InternalContactRawDao.Properties.RulesVersion.isNull(),
                                InternalContactRawDao.Properties.RulesVersion.notEq(ownRulesVersion))
                        .limit(100)
                        .build().forCurrentThread().list();
    }

    public static void updateAll(Context context, Iterable<InternalContactRaw> items) {
        getDao(context).updateInTx(items);
    }

    /**
     * Each matching row gets state 0, and then all of them are written in one batch call. An empty
     * result skips the write.
     */
    public static void resetSelfMsisdnState(Context context, String phone) {
        final InternalContactRawDao dao = getDao(context);
        final List<InternalContactRaw> results = dao.queryBuilder()
                .where(InternalContactRawDao.Properties.State.notEq(0),
                        InternalContactRawDao.Properties.Msisdn.like("%" + phone))
                .build().forCurrentThread()
                .list();
        // list() gives an empty list, not null, when nothing matches, so size() and isEmpty() need
        // no null check.
        Logger.debug("resetSelfMsisdnState: %d", results.size());
        if (!results.isEmpty()) {
            for (InternalContactRaw result : results) {
                result.setState(0);
            }
            dao.updateInTx(results);
        }
    }

    static List<String> getPhonesByInternalId(Context context, long internalId) {
        final InternalContactRawDao dao = getDao(context);
        // Grouping by Msisdn returns one row per number for this internal contact.
        List<InternalContactRaw> contactRaws = applyGroupBy(dao
                .queryBuilder()
                .where(InternalContactRawDao.Properties.InternalId.eq(internalId)))
                .build()
                .forCurrentThread()
                .list();

        int size = contactRaws.size();
        List<String> result = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            // Reads getPhone here, while getPhoneNumbers reads Msisdn and falls back to Data.
            result.add(contactRaws.get(i).getPhone());
        }

        return result;
    }

    public static List<InternalContactRaw> findByInternalIdAndStates(Context context, long internalId, Collection<Integer> states) {
        final InternalContactRawDao dao = getDao(context);
        final QueryBuilder<InternalContactRaw> builder = dao
                .queryBuilder()
                .where(InternalContactRawDao.Properties.InternalId.eq(internalId));

        // A null states collection skips the state filter and returns rows in any state.
        if (states != null) {
            builder.where(InternalContactRawDao.Properties.State.in(states));
        }

        return applyGroupBy(builder).build().forCurrentThread().list();
    }

    // One row per phone number.
    private static QueryBuilder<InternalContactRaw> applyGroupBy(QueryBuilder<InternalContactRaw> builder) {
        // The raw condition is joined to the earlier ones with AND, giving "... AND 1 GROUP BY"
        // plus the Msisdn column, where the constant 1 keeps the AND chain valid. It must be the
        // last where condition added, because a later one would be appended after GROUP BY; ORDER
        // BY is placed after the where clause and still works.
        return builder
                .orderAsc(InternalContactRawDao.Properties.Id)
                .where(new WhereCondition.StringCondition("1 GROUP BY " + InternalContactRawDao.Properties.Msisdn.columnName));

    }

    /** The distinct phone numbers stored for one phone-book contact. */
    public static List<String> getPhoneNumbers(Context context, long internalId) {
        final List<String> phones = new ArrayList<>();
        for (InternalContactRaw raw : findByInternalIdAndStates(context, internalId, null)) {
            // Falls back to Data when Msisdn is null, and the contains check drops a value already
            // collected from another row, such as a Data value equal to another row's Msisdn.
            final String phone = raw.getMsisdn() != null ? raw.getMsisdn() : raw.getData();
            if (phone != null && !phones.contains(phone)) {
                phones.add(phone);
            }
        }
        return phones;
    }
}
