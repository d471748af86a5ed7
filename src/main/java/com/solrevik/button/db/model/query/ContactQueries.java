/*
 * Runs contact lookups and searches against the combined contact table through greenDAO, wrapping
 * each one in an RxJava Observable so the database is not touched until a subscriber triggers the
 * callable. The single-contact loaders delegate to CombinedContacts. The list methods build a
 * QueryBuilder, add name, state and rank conditions, sort by display name, and pass the builder
 * through CombinedContacts.groupByUserItem before listing. The only shared state is the cached
 * count query, which is built from the same builder that listAllContacts uses.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.CombinedContactDao;
import com.jaldatro.common.logging.Logger;
import com.solvarel.common.Nullables;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.CountQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;

/**
 * Static query helpers over the combined contact table. Each loader passes its work to Observable.a as a
 * Callable, so the query body runs when that callable runs, not when the loader method is called.
 */
public final class ContactQueries {
    private static CombinedContactDao contactDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getCombinedContactDao();
    }

    /**
     * Built on the first countContacts run and reused afterwards, so the context and conditions of
     * that first run stay fixed for the life of the class; nothing in this class resets it.
     */
    private static CountQuery<CombinedContact> countQuery;

    public static Observable<CombinedContact> loadContact(final Context context, final String phoneNumber) {
        return Observable.fromCallable((Callable<CombinedContact>)
                () -> CombinedContacts.findContactByPhoneNumber(context, phoneNumber));
    }

    public static Observable<CombinedContact> loadContactById(final Context context, final long contactId) {
        return Observable.fromCallable((Callable<CombinedContact>)
                () -> CombinedContacts.getFirstContactForUser(context, contactId));
    }

    public static Observable<CombinedContact> loadContactByKey(final Context context, final long contactId) {
        return Observable.fromCallable((Callable<CombinedContact>)
                () -> CombinedContacts.getContactById(context, contactId));
    }

    /**
     * With all=false the other two flags are ignored, so only rows with a null rank and user state
     * 1 match, and no existing-user list is filled.
     */
    public static Observable<List<CombinedContact>> searchContacts(final Context context, final String filter) {
        return searchContactsFiltered(context, filter, null, false, false, false);
    }

    /**
     * This flag mix reduces to: rank must be null, and either the contact id is at least 0 or the
     * user state is 1.
     */
    public static Observable<List<CombinedContact>> searchRegisteredContacts(final Context context, final String filter) {
        return searchContactsFiltered(context, filter, null, true, true, false);
    }

    public static Observable<List<CombinedContact>> listContactsByName(final Context context, final String filter) {
        return Observable.fromCallable((Callable<List<CombinedContact>>)
                () -> {
                    QueryBuilder<CombinedContact> query = ContactQueries.contactDao(context).queryBuilder();
                    CombinedContacts.applyNameFilter(query, filter);

                    // Keeps rows whose status is missing or negative, plus any ranked row whatever
                    // its status; greenDAO ANDs this OR group with the name filter and the contact
                    // id test that follows.
                    query.whereOr(CombinedContactDao.Properties.Status.isNull(),
                            CombinedContactDao.Properties.Status.lt(0),
                            new WhereCondition[]{CombinedContactDao.Properties.Rank.isNotNull()}
                    );
                    query.where(CombinedContactDao.Properties.ContactId.gt(0));
                    // Case-insensitive, locale-aware sort in which a null display name counts as
                    // empty, so unnamed rows come first.
                    query.orderRaw(" lower(coalesce(DISPLAY_NAME,'')) COLLATE LOCALIZED;");

                    List<CombinedContact> contacts = CombinedContacts.groupByUserItem(query).build().forCurrentThread().list();

                    for (CombinedContact contact : contacts) {
                        // Load the profile eagerly
                        contact.getProfile();
                    }
                    return contacts;
                });
    }

    /**
     * Builds one query from three flags. With all=false, only unranked rows in user state 1 pass.
     * With all=true, a row needs a null rank or a contact id of at least 0, and also a contact id
     * of at least 0 or user state 1 (or 4 when usersAvailableForCall is set). registeredFirst then
     * demands a null rank; otherwise a row is dropped only when it has user state 2 and no rank.
     */
    public static Observable<List<CombinedContact>> searchContactsFiltered(final Context context,
                                                                     final String filter,
                                                                     final List<CombinedContact> existingUsers,
                                                                     final boolean all,
                                                                     final boolean registeredFirst,
                                                                     final boolean usersAvailableForCall) {
        return Observable.fromCallable((Callable<List<CombinedContact>>)
                () -> {
                    QueryBuilder<CombinedContact> query = ContactQueries.contactDao(context).queryBuilder();
                    CombinedContacts.applyNameFilter(query, filter);

                    // Example: a row with a null rank, contact id -3 and user state 4 passes the
                    // first group. It passes the second group only when usersAvailableForCall is
                    // true, and then passes either registeredFirst branch.
                    if (all) {
                        query.whereOr(
                                CombinedContactDao.Properties.Rank.isNull(),
                                CombinedContactDao.Properties.ContactId.ge(0),
                                new WhereCondition[0]
                        );
                        if (usersAvailableForCall) {
                            query.whereOr(
                                    CombinedContactDao.Properties.ContactId.ge(0),
                                    CombinedContactDao.Properties.UserState.in(1, 4),
                                    new WhereCondition[0]
                            );
                        } else {
                            query.whereOr(
                                    CombinedContactDao.Properties.ContactId.ge(0),
                                    CombinedContactDao.Properties.UserState.eq(1),
                                    new WhereCondition[0]
                            );
                        }
                        if (registeredFirst) {
                            query.where(
                                    CombinedContactDao.Properties.Rank.isNull()
                            );
                        } else {
                            query.whereOr(
                                    CombinedContactDao.Properties.UserState.isNull(),
                                    CombinedContactDao.Properties.UserState.notEq(2),
                                    new WhereCondition[]{CombinedContactDao.Properties.Rank.isNotNull()}
                            );
                        }
                    } else {
                        query.where(CombinedContactDao.Properties.Rank.isNull(),
                                new WhereCondition[]{CombinedContactDao.Properties.UserState.eq(1)});
                    }

                    query.orderRaw(" lower(coalesce(DISPLAY_NAME,'')) COLLATE LOCALIZED;");
                    List<CombinedContact> contacts = CombinedContacts.groupByUserItem(query).build().forCurrentThread().list();

                    for (CombinedContact contact : contacts) {
                        UserItem user = contact.getContact();

                        if (user != null) {
                            // Only users with no rank whose state passes Nullables.isIntIn for 1
                            // and 4 are appended, straight into the caller's list. That list must
                            // accept add and is written from whichever thread runs the callable.
                            if (existingUsers != null && user.getRank() == null && Nullables.isIntIn(user.getUserState(), 1, 4)) {
                                existingUsers.add(contact);
                            }
                        } else {
                            if (contact.getContactId() > 0) {
                                Logger.d("No user for: %s", contact);
                            }
                        }

                        // Load the profile eagerly
                        contact.getProfile();
                    }
                    return contacts;
                });
    }

    public static Observable<Integer> countContacts(final Context context) {
        return Observable.fromCallable((Callable<Integer>)
                () -> {
                    if (countQuery == null) {
                        countQuery = buildContactQuery(context).buildCount();
                    }

                    // forCurrentThread returns a copy of the cached query bound to the calling
                    // thread, so it can be counted from whichever thread subscribes; the long
                    // count is cast to int.
                    return (int) countQuery.forCurrentThread().count();
                });
    }

    public static Observable<List<CombinedContact>> listAllContacts(final Context context) {
        // listLazyUncached returns a greenDAO LazyList that reads rows from an open cursor on
        // demand without keeping them, so whoever consumes it must close it.
        return Observable.fromCallable((Callable<List<CombinedContact>>)
                () -> CombinedContacts.groupByUserItem(buildContactQuery(context)).build().forCurrentThread().listLazyUncached()
        );
    }

    /**
     * Keeps rows that have a sort key, no rank and user state 3, in ascending sort key order. Both
     * arms of the whereOr test Rank IS NULL, so together they act as that single test.
     */
    private static QueryBuilder<CombinedContact> buildContactQuery(final Context context) {
        return ContactQueries.contactDao(context).queryBuilder()
                .where(CombinedContactDao.Properties.SortKey.isNotNull())
                .whereOr(CombinedContactDao.Properties.Rank.isNull(), CombinedContactDao.Properties.Rank.isNull(), new WhereCondition[0])
                .where(CombinedContactDao.Properties.UserState.eq(3))
                .orderAsc(CombinedContactDao.Properties.SortKey);
    }

    public static Observable<CombinedContact> loadContactForUser(final Context context, final UserItem user) {
        return Observable.fromCallable((Callable<CombinedContact>)
                () -> CombinedContacts.getOrCreateCombinedContactForUserItem(context, user));
    }
}
