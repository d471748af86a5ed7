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

import org.greenrobot.greendao.c.e;
import org.greenrobot.greendao.c.j;
import org.greenrobot.greendao.c.l;

import rx.d_2;

/**
 * Static query helpers over the combined contact table. Each loader passes its work to d_2.a as a
 * Callable, so the query body runs when that callable runs, not when the loader method is called.
 */
public final class ContactQueries {
    /**
     * Always hands DatabaseManager the application context, whatever Context the caller holds.
     */
    private static CombinedContactDao contactDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getCombinedContactDao();
    }

    /**
     * Built on the first countContacts call and reused by every later one, so later callers'
     * contexts never rebuild it.
     */
    private static e<CombinedContact> countQuery;

    public static d_2<CombinedContact> loadContact(final Context context, final String phoneNumber) {
        return d_2.a((Callable<CombinedContact>)
                () -> CombinedContacts.findContactByPhoneNumber(context, phoneNumber));
    }

    /**
     * The id goes to getFirstContactForUser. Use loadContactByKey for a lookup through
     * getContactById.
     */
    public static d_2<CombinedContact> loadContactById(final Context context, final long contactId) {
        return d_2.a((Callable<CombinedContact>)
                () -> CombinedContacts.getFirstContactForUser(context, contactId));
    }

    public static d_2<CombinedContact> loadContactByKey(final Context context, final long contactId) {
        return d_2.a((Callable<CombinedContact>)
                () -> CombinedContacts.getContactById(context, contactId));
    }

    public static d_2<List<CombinedContact>> searchContacts(final Context context, final String filter) {
        return searchContactsFiltered(context, filter, null, false, false, false);
    }

    /**
     * all and registeredFirst are true, no list is collected, and usersAvailableForCall is false.
     */
    public static d_2<List<CombinedContact>> searchRegisteredContacts(final Context context, final String filter) {
        return searchContactsFiltered(context, filter, null, true, true, false);
    }

    public static d_2<List<CombinedContact>> listContactsByName(final Context context, final String filter) {
        return d_2.a((Callable<List<CombinedContact>>)
                () -> {
                    j<CombinedContact> query = ContactQueries.contactDao(context).f();
                    CombinedContacts.applyNameFilter(query, filter);

                    query.a(CombinedContactDao.Properties.Status.a(),
                            CombinedContactDao.Properties.Status.d(0),
                            new l[]{CombinedContactDao.Properties.Rank.b()}
                    );
                    query.a(CombinedContactDao.Properties.ContactId.c(0));
                    // coalesce sorts a null DISPLAY_NAME as an empty string, and lower makes the
                    // order ignore case before the LOCALIZED collation applies.
                    query.a(" lower(coalesce(DISPLAY_NAME,'')) COLLATE LOCALIZED;");

                    // Grouping is applied after all conditions and the order are set on the query.
                    List<CombinedContact> contacts = CombinedContacts.groupByUserItem(query).b().b().c();

                    for (CombinedContact contact : contacts) {
                        // Load the profile eagerly
                        contact.getProfile();
                    }
                    return contacts;
                });
    }

    /**
     * When existingUsers is non-null it is an out-parameter, so it must be a mutable list. Matches
     * are appended in result order, and entries already in the list are not checked for
     * duplicates.
     */
    public static d_2<List<CombinedContact>> searchContactsFiltered(final Context context,
                                                                     final String filter,
                                                                     final List<CombinedContact> existingUsers,
                                                                     final boolean all,
                                                                     final boolean registeredFirst,
                                                                     final boolean usersAvailableForCall) {
        return d_2.a((Callable<List<CombinedContact>>)
                () -> {
                    j<CombinedContact> query = ContactQueries.contactDao(context).f();
                    CombinedContacts.applyNameFilter(query, filter);

                    if (all) {
                        query.a(
                                CombinedContactDao.Properties.Rank.a(),
                                CombinedContactDao.Properties.ContactId.e(0),
                                new l[0]
                        );
                        if (usersAvailableForCall) {
                            query.a(
                                    CombinedContactDao.Properties.ContactId.e(0),
                                    CombinedContactDao.Properties.UserState.a(1, 4),
                                    new l[0]
                            );
                        } else {
                            query.a(
                                    CombinedContactDao.Properties.ContactId.e(0),
                                    CombinedContactDao.Properties.UserState.a(1),
                                    new l[0]
                            );
                        }
                        if (registeredFirst) {
                            query.a(
                                    CombinedContactDao.Properties.Rank.a()
                            );
                        } else {
                            query.a(
                                    CombinedContactDao.Properties.UserState.a(),
                                    CombinedContactDao.Properties.UserState.b(2),
                                    new l[]{CombinedContactDao.Properties.Rank.b()}
                            );
                        }
                    } else {
                        query.a(CombinedContactDao.Properties.Rank.a(),
                                new l[]{CombinedContactDao.Properties.UserState.a(1)});
                    }

                    query.a(" lower(coalesce(DISPLAY_NAME,'')) COLLATE LOCALIZED;");
                    List<CombinedContact> contacts = CombinedContacts.groupByUserItem(query).b().b().c();

                    for (CombinedContact contact : contacts) {
                        UserItem user = contact.getContact();

                        if (user != null) {
                            // Collects contacts whose user has no rank and whose user state passes
                            // Nullables.isIntIn with 1 and 4.
                            if (existingUsers != null && user.getRank() == null && Nullables.isIntIn(user.getUserState(), 1, 4)) {
                                existingUsers.add(contact);
                            }
                        } else {
                            // A contact without a user is logged only when its contact id is
                            // positive. Ids of zero or below are skipped silently.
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

    public static d_2<Integer> countContacts(final Context context) {
        return d_2.a((Callable<Integer>)
                () -> {
                    if (countQuery == null) {
                        countQuery = buildContactQuery(context).d();
                    }

                    return (int) countQuery.b().c();
                });
    }

    /**
     * Builds a fresh query on every call, unlike countContacts, which reuses countQuery.
     */
    public static d_2<List<CombinedContact>> listAllContacts(final Context context) {
        return d_2.a((Callable<List<CombinedContact>>)
                () -> CombinedContacts.groupByUserItem(buildContactQuery(context)).b().b().e()
        );
    }

    /**
     * Shared by counting and listing, so both apply the same conditions and SortKey order.
     */
    private static j<CombinedContact> buildContactQuery(final Context context) {
        return ContactQueries.contactDao(context).f()
                .a(CombinedContactDao.Properties.SortKey.b())
                .a(CombinedContactDao.Properties.Rank.a(), CombinedContactDao.Properties.Rank.a(), new l[0])
                .a(CombinedContactDao.Properties.UserState.a(3))
                .a(CombinedContactDao.Properties.SortKey);
    }

    public static d_2<CombinedContact> loadContactForUser(final Context context, final UserItem user) {
        return d_2.a((Callable<CombinedContact>)
                () -> CombinedContacts.getOrCreateCombinedContactForUserItem(context, user));
    }
}
