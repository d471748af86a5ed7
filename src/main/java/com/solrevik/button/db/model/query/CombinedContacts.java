/*
 * Keeps the CombinedContact table in step with internal contacts (ProfileId), user items
 * (ContactId) and Android raw contacts (GroupId), all through greenDAO queries. Rows that belong
 * to no user store the negated internal contact id in ContactId, so internal contact 42 gives
 * ContactId -42 and ProfileId 42. ProfileId -1 marks a row with no internal contact. Most writes
 * end in insertContact or updateContact, which post a SequenceNumber event with the row id and
 * then the follow-up events. Methods ending in Async only queue the matching private method on
 * DbThread, and read queries that may return several rows per user are narrowed to one per
 * ContactId by groupByUserItem.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.ContactFormatter;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.CombinedContactDao;
import com.solrevik.button.db.model.dao.InternalContactRawDao;
import com.solrevik.button.db.model.dao.UserItemDao;
import com.solrevik.button.events.chat.Interval2;
import com.solrevik.button.events.chat.SequenceNumber;
import com.solvarel.common.Nullables;
import com.solvarel.common.PhoneNumbers;
import com.jaldatro.common.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Has only static methods and keeps no state of its own; every call reads or writes the database
 * afresh.
 */
public final class CombinedContacts {

    /**
     * Each call gets the DAO from the DatabaseManager singleton's session through the application
     * context; no DAO is kept in this class.
     */
    private static CombinedContactDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext())
                .getDaoSession().getCombinedContactDao();
    }

    /**
     * Returns the new row id, or -1 when the row is skipped; a skipped contact is never written,
     * so its id stays unset.
     */
    public static long insertContact(Context context, CombinedContact contact) {
        long seqNumber;
        // Rows without a display name are stored only when their status is 4; copyUserDetails and
        // bindRawContact turn empty names into null, so such rows end up here.
        if (contact.getDisplayName() == null &&
                Nullables.isIntNotEqualTo(contact.getStatus(), 4)) {
            Logger.info("Skip insert for contact: %s", contact);
            seqNumber = -1;
        } else {
            // greenDAO's insert returns the SQLite row id, which is then used as the sequence
            // number for the event below.
            seqNumber = getDao(context).insert(contact);
            Logger.info("CombinedContact: insert %s", contact);
            // Follow-ups run only after the row exists, so a queued news item update can read the
            // stored contact.
            refreshUserAvatar(context, contact);
            EventBus.getDefault().post(new SequenceNumber(seqNumber));
            postContactEvent(contact);
        }

        return seqNumber;
    }

    /**
     * Posts Interval2 only for a row linked to both a user (positive ContactId) and an internal
     * contact (positive ProfileId) that has no phonebook raw contact yet (GroupId null).
     */
    private static void postContactEvent(CombinedContact contact) {
        long profileId = contact.getProfileId();
        if (contact.getContactId() > 0
                && profileId > 0
                && contact.getGroupId() == null) {
            EventBus.getDefault().post(new Interval2(profileId));
        }
    }

    /**
     * When the linked user's score is 3, queues a news item update on DbThread instead of running
     * it inline on the caller's thread.
     */
    private static void refreshUserAvatar(Context context, CombinedContact contact) {
        UserItem userItem = contact.getContact();
        if (userItem != null &&
                Nullables.isIntEqualTo(userItem.getScore(), 3)) {
            DbThread.post(() -> NewsItemStore.updateSuggestedNewsItem(context, contact));
        }
    }

    /**
     * Returns at once; the write and its events happen later on DbThread, so the caller must not
     * rely on the row being updated yet.
     */
    public static void updateContactAsync(Context context, CombinedContact contact) {
        DbThread.post(() -> updateContact(context, contact));
    }

    /**
     * Writes on the calling thread, then posts the same events as insertContact; the contact must
     * already have an id, or greenDAO's update fails.
     */
    public static void updateContact(Context context, CombinedContact contact) {
        Logger.info("update: %s", contact);
        getDao(context).update(contact);

        long id = contact.getId();
        EventBus.getDefault().post(new SequenceNumber(id));
        refreshUserAvatar(context, contact);
        postContactEvent(contact);
    }

    /**
     * Looks at only the first row for the user, chosen by firstOrNull's grouping, so other rows
     * for the same user are left as they are.
     */
    public static void onUserItemDeleted(Context context, long userId) {
        CombinedContact contact = getFirstContactForUser(context, userId);
        Logger.debug("processUserItemDeleted: %d, %s",
                userId, contact == null ? null : contact.getProfileId());

        if (contact != null) {
            CombinedContactDao dao = getDao(context);
            Long contactId = contact.getProfileId();
            // A row with no internal contact has nothing left to show once the user is gone, so it
            // is deleted outright.
            if (contactId == null || contactId < 0) {
                dao.delete(contact);
            } else {
                // Keeps the row as an internal-contact-only row by using the negated-id
                // convention: ProfileId 42 gives ContactId -42, the same form
                // createCombinedContact uses.
                contact.setContact(null);
                contact.setContactId(-contactId);
                dao.update(contact);
            }
            // Posted for both branches; the id is still readable after delete because the entity
            // object stays in memory.
            EventBus.getDefault().post(new SequenceNumber(contact.getId()));
        }
    }

    public static void deleteContactAsync(Context context,
                                          CombinedContact contact) {
        DbThread.post(() -> deleteContact(context, contact));
    }

    /**
     * The phonebook raw contact is removed first, while the row still holds its GroupId; deleting
     * the row first would lose that id.
     */
    private static void deleteContact(Context context, CombinedContact contact) {
        Logger.debug("delete contact: %s", contact);
        deleteFromPhonebook(context, contact);
        getDao(context).delete(contact);
        EventBus.getDefault().post(new SequenceNumber(contact.getId()));
    }

    /**
     * Handles the removal of an internal contact in two passes: rows that belong to no user are
     * bulk-deleted, then the user-linked rows left for that ProfileId are unlinked or removed one
     * by one.
     */
    static void onInternalContactDeleted(Context context, long contactId) {
        CombinedContactDao dao = getDao(context);
        {
            QueryBuilder<CombinedContact> builder = dao.queryBuilder();
            builder.where(CombinedContactDao.Properties.ContactId.lt(0),
                    CombinedContactDao.Properties.ProfileId.eq(contactId));
            // The bulk delete skips the phonebook cleanup and events, and it leaves cached
            // entities attached; the query below reads the table, so deleted rows do not show up
            // in its list.
            builder.buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }

        QueryBuilder<CombinedContact> builder = dao.queryBuilder();
        builder.where(CombinedContactDao.Properties.ProfileId.eq(contactId));

        List<CombinedContact> list = builder.build().forCurrentThread().list();
        Logger.debug("onDeleteInternalContact: %d, %s", contactId, list);


        // Tracks user ids already handled so that only the first row per user is kept through
        // unlinkInternalContact.
        Set<Long> linkedUserItemIds = new HashSet<>();

        for (CombinedContact c : list) {
            Long userId = c.getContactId();
            if (userId > 0 && !linkedUserItemIds.contains(userId)) {
                linkedUserItemIds.add(userId);
                unlinkInternalContact(context, c);
            } else {
                // Reached for a second row for the same user, or for a ContactId that is not
                // positive; either is removed along with its phonebook entry.
                deleteFromPhonebook(context, c);
                c.delete();
                EventBus.getDefault().post(new SequenceNumber(c.getId()));
            }
        }
    }

    /**
     * A non-negative userId must match exactly; a negative one matches any ContactId at or below
     * it, or any ranked row, so -1 finds every row that belongs to no user for the given internal
     * contact.
     */
    public static CombinedContact findContact(Context context, long userId, long rawContactId) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();
        if (userId >= 0) {
            builder.where(CombinedContactDao.Properties.ContactId.eq(userId));
        } else {
            builder.whereOr(CombinedContactDao.Properties.ContactId.le(userId),
                    CombinedContactDao.Properties.Rank.isNotNull());
        }
        // Always restricted to the internal contact id, and firstOrNull then returns one row, or
        // null if none match.
        builder.where(CombinedContactDao.Properties.ProfileId.eq(rawContactId));

        return firstOrNull(builder);
    }

    private static long countContactsForUser(Context context, long userId) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();
        builder.where(CombinedContactDao.Properties.ContactId.eq(userId));

        return builder.buildCount().forCurrentThread().count();
    }

    /**
     * Queues ensureCombinedContact on DbThread; the given item is used only for its id and in log
     * lines.
     */
    public static void checkCombinedContactAsync(Context context, UserItem userItem) {
        DbThread.post(() -> ensureCombinedContact(context, userItem));
    }

    private static void ensureCombinedContact(Context context, UserItem userItem) {
        long userId = userItem.getId();
        // Reloads the user from the store so stored values, not the caller's copy, are bound into
        // the contact rows.
        UserItem storedUser = UserStore.getUserById(context, userId);
        if (storedUser == null) {
            Logger.info("checkOrSetCombineUser: skipped %s", userItem);
            return;
        }

        // With no rows yet, creation is queued on DbThread again rather than done inline, so it
        // runs after this task.
        if (countContactsForUser(context, userId) == 0) {
            Logger.info("checkOrSetCombineUser create CombinedContact for %s", userItem);
            getContactWithLinkedUserItemAsync(context, storedUser);
            return;
        }

        LazyList<CombinedContact> list = getContactsForUser(context, userId);

        if (list != null) {
            Logger.info("checkOrSetCombineUser: %s, size=%d", userItem, list.size());
            for (CombinedContact contact : list) {
                // A row counts as having had no rank before binding; if binding gives it one, its
                // phonebook raw contact is removed after the update.
                boolean wasVirutal = contact.getRank() == null;
                bindUserItem(contact, storedUser);
                updateContact(context, contact);
                if (wasVirutal && contact.getRank() != null) {
                    deleteFromPhonebook(context, contact);
                }
            }
            // The lazy list holds an open cursor, so it is closed after the loop.
            list.close();
        }
    }

    public static void createCombinedContactAsync(Context context, InternalContact contact) {
        DbThread.post(() -> createCombinedContact(context, contact));
    }

    /**
     * Tries three paths in order: refresh rows already on this internal contact that still match
     * its phones, else link rows of users whose phone matches, else insert a new row that belongs
     * to no user.
     */
    private static void createCombinedContact(Context context, InternalContact contact) {
        Long contactId = contact.getId();
        // Without an id there is nothing to key on, and without a phone no user can be matched, so
        // nothing is done.
        if (contactId == null || TextUtils.isEmpty(contact.getPhone())) {
            Logger.info("createCombinedContactIfNeed skipped %s", contact);
            return;
        }

        try {
            List<CombinedContact> combined = getContactsByRawId(context, contactId);
            Logger.info("createCombinedContactIfNeed exists %s, %d",
                    contact, combined == null ? -1 : combined.size());

            List<String> phones = InternalContactRawHelper.getPhoneNumbers(context, contact.getId());
            if (combined != null && !combined.isEmpty()) {
                // filterValidContacts also unlinks each row it drops, so rows may be changed or
                // deleted even when this path does not return.
                if (!(combined = filterValidContacts(context, combined, phones)).isEmpty()) {
                    linkContactsToRawContact(context, combined, contact);
                    return;
                }
            }

            Logger.info("createCombinedContactIfNeed: %s, %s", contact, phones);
            // A match here links existing user rows to this internal contact, and its old rows
            // that belong to no user are then removed by deleteUnlinkedContacts.
            if (phones != null && !phones.isEmpty() && !(combined = getContactsForMsisdns(context, phones)).isEmpty()) {
                linkContactsToRawContact(context, combined, contact);
                deleteUnlinkedContacts(context, contact.getId());
                return;
            }

            Logger.info("createCombinedContactIfNeed create for %s", contact);
            CombinedContact combineContact = new CombinedContact();
            // Uses the negated-id convention, so internal contact 42 gives ContactId -42 and
            // ProfileId 42.
            combineContact.setContactId(-contactId);
            combineContact.setProfileId(contactId);
            bindRawContact(combineContact, contact);
            insertContact(context, combineContact);
        } catch (Throwable thr) {
            Logger.error(thr);
        }
    }

    /**
     * Returns a new list with the rows that still match; each rejected row has already been
     * unlinked by isLinkedToValidPhone.
     */
    private static List<CombinedContact> filterValidContacts(Context context,
                                                             List<CombinedContact> contacts,
                                                             List<String> internalContactPhones) {
        List<CombinedContact> res = new ArrayList<>();
        for (CombinedContact contact : contacts) {
            if (isLinkedToValidPhone(context, contact, internalContactPhones)) {
                res.add(contact);
            }
        }
        Logger.info("checkLinkToInternalValid: %s, %s, %s", internalContactPhones, contacts, res);
        return res;
    }

    /**
     * A row with no user is always valid. A user with a ReferralCode is valid when any internal
     * phone has the same subscriber. A user without one is valid only in user state 2, and every
     * other case is unlinked before returning false.
     */
    private static boolean isLinkedToValidPhone(Context context, CombinedContact contact, List<String> internalContactPhones) {
        UserItem userItem = contact.getContact();
        if (userItem == null) {
            return true;
        }
        //check link to actual internal phone
        String userPhone = userItem.getReferralCode();
        if (TextUtils.isEmpty(userPhone)) {
            Logger.info("checkLinkToInternalValid: empty phoneNumber: %s", contact);
            if (Nullables.isIntEqualTo(userItem.getUserState(), 2)) {
                Logger.info("checkLinkToInternalValid: keep suggested");
                return true;
            }
        } else {
            for (String p : internalContactPhones) {
                if (PhoneNumbers.sameSubscriber(p, userPhone)) {
                    return true;
                }
            }
        }

        unlinkInternalContact(context, contact);
        return false;
    }

    /**
     * Captures the id first so the event carries it whatever happens to the row. A user in state 2
     * is removed together with the row; otherwise the row is deleted only when the user has other
     * rows on other internal contacts, or when there is no user.
     */
    private static void unlinkInternalContact(Context context, CombinedContact contact) {
        deleteFromPhonebook(context, contact);

        long id = contact.getId();
        UserItem userItem = contact.getContact();
        if (userItem != null && Nullables.isIntEqualTo(userItem.getUserState(), 2)) {
            Logger.info("unlinkInternalContact: was suggested: %s", contact);
            UserStore.deleteUserData(context, userItem);
            contact.delete();
        } else {
            // Counts the user's rows on other internal contacts; with ContactId 7 and ProfileId
            // 42, any other row with ContactId 7 and a ProfileId other than 42 counts.
            QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();
            builder.where(CombinedContactDao.Properties.ProfileId.notEq(contact.getProfileId()),
                    CombinedContactDao.Properties.ContactId.eq(contact.getContactId()));
            long linkCount = builder.buildCount().forCurrentThread().count();
            Logger.info("unlinkInternalContact: %s, %d", contact, linkCount);
            if (linkCount > 0 || userItem == null) {
                contact.delete();
            } else {
                // The user's last row is kept as a user-only row: phonebook link cleared,
                // ProfileId set to -1, and names taken back from the user.
                contact.setGroupId(null);
                contact.setProfile(null);
                contact.setProfileId(-1L);
                copyUserDetails(contact, userItem);
                contact.update();
            }
        }
        EventBus.getDefault().post(new SequenceNumber(id));
    }

    /**
     * The organization string becomes the display name (null when empty), first and last names
     * come from the internal contact, and each row is saved through updateContact so its events
     * are posted.
     */
    private static void linkContactsToRawContact(
            Context context, List<CombinedContact> contacts, InternalContact contact) {
        String org = ContactFormatter.formatOrganization(contact);
        String firstName = contact.getFirstName();
        String lastName = contact.getLastName();
        for (CombinedContact combineContact : contacts) {
            combineContact.setDisplayName(TextUtils.isEmpty(org) ? null : org);
            combineContact.setFirstName(firstName);
            combineContact.setLastName(lastName);
            combineContact.setProfile(contact);
            updateContact(context, combineContact);
        }
    }

    /**
     * Deletes only rows for this internal contact that belong to no user; user-linked rows stay.
     * No events are posted and cached entities stay attached.
     */
    private static void deleteUnlinkedContacts(Context context, long instanceId) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();
        builder.where(CombinedContactDao.Properties.ContactId.lt(0),
                CombinedContactDao.Properties.ProfileId.eq(instanceId))
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns rows in id order as an open lazy list; the caller must close it.
     */
    public static LazyList<CombinedContact> getContactsForUser(Context context,
                                                               long userItemId) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();
        builder.where(CombinedContactDao.Properties.ContactId.eq(userItemId))
                .orderAsc(CombinedContactDao.Properties.Id);
        return builder.build().forCurrentThread().listLazy();
    }

    public static CombinedContact getFirstContactForUser(Context context, long userId) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();
        builder.where(CombinedContactDao.Properties.ContactId.eq(userId));
        return firstOrNull(builder);
    }

    /**
     * QueryBuilder.list() loads every grouped row and then takes the first, so the result is one
     * row per ContactId, not just one row overall.
     */
    private static CombinedContact firstOrNull(QueryBuilder<CombinedContact> builder) {

        List<CombinedContact> list = groupByUserItem(builder).list();
        return list.isEmpty() ? null : list.get(0);
    }


    public static List<CombinedContact> getContactsByIds(Context context, Collection<Long> values) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();
        builder.where(CombinedContactDao.Properties.ContactId.in(values));

        return groupByUserItem(builder).build().forCurrentThread().list();
    }

    // the GROUP BY clause is appended through the WHERE clause
    static QueryBuilder<CombinedContact> groupByUserItem(
            QueryBuilder<CombinedContact> builder) {
        // The grouping text must be the last WHERE condition added, because any condition added
        // after it would follow GROUP BY in the SQL; every caller here adds it last.
        builder.orderAsc(CombinedContactDao.Properties.Id);
        builder.where(new WhereCondition.StringCondition("1 GROUP BY " + CombinedContactDao.Properties.ContactId.columnName));
        return builder;
    }

    /**
     * Same trick as groupByUserItem, but on the joined UserItem id through the join's table alias,
     * giving one row per user.
     */
    private static void applyUserItemGrouping(Join<CombinedContact, UserItem> join) {
        join.where(new WhereCondition.StringCondition("1 GROUP BY " + join.getTablePrefix()
                + "." + UserItemDao.Properties.Id.columnName));
    }


    public static CombinedContact findContactByPhoneNumber(Context context, String phoneNumber) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();

        Join<CombinedContact, UserItem> join = builder.join(CombinedContactDao.Properties.ContactId, UserItem.class,
                UserItemDao.Properties.Id);

        // The phone number is matched against the user's Seq column; unique() returns null when
        // nothing matches.
        join.where(UserItemDao.Properties.Seq.eq(phoneNumber));
        builder.orderAsc(CombinedContactDao.Properties.Id);
        applyUserItemGrouping(join);

        return builder.unique();
    }

    public static void updateContactsFromUser(Context context, UserItem userItem) {
        DbThread.post(() -> updateContactsForUser(context, userItem));
    }

    /**
     * Copies the user's state and rank into every row for that user; with no rows it queues
     * creation on DbThread instead.
     */
    private static void updateContactsForUser(Context context, UserItem userItem) {
        long userId = userItem.getId();
        LazyList<CombinedContact> contacts = getContactsForUser(context, userId);
        try {
            if (contacts == null || contacts.size() <= 0) {
                getContactWithLinkedUserItemAsync(context, userItem);
            } else {
                for (CombinedContact contact : contacts) {
                    contact.setStatus(userItem.getUserState());
                    contact.setRank(userItem.getRank());
                    updateContact(context, contact);
                }
            }
        } catch (Throwable thr) {
            Logger.error(thr);
        } finally {
            // Closed in finally so the cursor is released even when an update throws; errors are
            // only logged.
            if (contacts != null && !contacts.isClosed()) {
                contacts.close();
            }
        }
    }

    public static List<CombinedContact> getContactsByRawId(Context context, long rawId) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();
        builder.where(CombinedContactDao.Properties.ProfileId.eq(rawId));

        return builder.build().forCurrentThread().list();
    }

    /**
     * Finds rows whose user's ReferralCode is in the given list, using an inner join on ContactId
     * to UserItem id.
     */
    private static List<CombinedContact> getContactsForMsisdns(Context context, Collection<String> msisdns) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();

        Join<CombinedContact, UserItem> join = builder.join(CombinedContactDao.Properties.ContactId, UserItem.class,
                UserItemDao.Properties.Id);
        join.where(UserItemDao.Properties.ReferralCode.in(msisdns));


        List<CombinedContact> list = builder.build().forCurrentThread().list();
        // On no match, retries with each number over 9 characters shortened by its first
        // character; the recursion stops once no number is long enough, e.g. "12345678901" becomes
        // "2345678901", then "345678901", then stops.
        if (list.isEmpty()) {// retry without the first character
            List<String> shortMsisdns = toShortMsisdns(msisdns);
            if (!shortMsisdns.isEmpty()) {
                return getContactsForMsisdns(context, shortMsisdns);
            }
        }
        Logger.debug("getAllContactsForMsisdns: %s, %d", msisdns, list.size());
        return list;
    }

    /**
     * Numbers of 9 characters or fewer are dropped, so an empty result ends the retry in
     * getContactsForMsisdns.
     */
    private static List<String> toShortMsisdns(Collection<String> msisdNs) {
        List<String> shortMsisdns = new ArrayList<>(msisdNs.size());
        for (String m : msisdNs) {
            if (m.length() > 9) {
                shortMsisdns.add(m.substring(1));
            }
        }
        return shortMsisdns;
    }

    public static CombinedContact getContactById(Context context, long combinedContactId) {
        CombinedContactDao dao = getDao(context);
        QueryBuilder<CombinedContact> builder = dao.queryBuilder();
        builder.where(CombinedContactDao.Properties.Id.eq(combinedContactId));
        CombinedContact contact = builder.build().forCurrentThread().unique();
        if (contact != null) {
            // load the linked profile and user item
            contact.getProfile();
            contact.getContact();
        }
        return contact;
    }

    /**
     * Returns one row per ContactId, sorted case-insensitively by display name with null names
     * sorted as empty strings.
     */
    public static List<CombinedContact> getContactsByDisplayName(Context context,
                                                                 String filter) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();
        applyNameFilter(builder, filter);
        // Keeps rows that have an internal contact (ProfileId above -1) or that have status 1.
        builder.whereOr(CombinedContactDao.Properties.ProfileId.gt(-1),
                CombinedContactDao.Properties.Status.eq(1)
        );

        // Keeps rows with no rank, or rows that have an internal contact.
        builder.whereOr(CombinedContactDao.Properties.Rank.isNull(),
                CombinedContactDao.Properties.Rank.isNull(),
                CombinedContactDao.Properties.ProfileId.ge(0));

        builder.orderRaw(" lower(coalesce(DISPLAY_NAME,'')) COLLATE LOCALIZED;");
        // Grouping is added last, after all the filters above, as groupByUserItem requires.
        return groupByUserItem(builder).build().forCurrentThread().list();
    }

    /**
     * With an empty filter, keeps rows that have a display name or status 4. Otherwise each word
     * must appear in the first or last name, and the words are ANDed: "ann lee" needs both "ann"
     * and "lee" to match.
     */
    static void applyNameFilter(QueryBuilder<CombinedContact> builder,
                                String filter) {
        if (TextUtils.isEmpty(filter)) {
            builder.whereOr(CombinedContactDao.Properties.DisplayName.isNotNull(),
                    CombinedContactDao.Properties.Status.eq(4));
        } else {
            // Splitting on single spaces gives empty words for repeated spaces, and those are
            // skipped; the words go into LIKE unescaped, so '%' and '_' act as wildcards.
            String[] words = filter.split(" ");
            for (String w : words) {
                if (!TextUtils.isEmpty(w.trim())) {
                    builder.whereOr(CombinedContactDao.Properties.FirstName.like("%" + w + "%"),
                            CombinedContactDao.Properties.LastName.like("%" + w + "%"));
                }
            }
        }
    }


    /**
     * Returns null for a null user. Otherwise finds the stored user by the incoming item's display
     * name used as remote id, stores or merges it, and returns that user's first row, creating one
     * when missing.
     */
    public static CombinedContact getOrCreateCombinedContactForUserItem(Context context,
                                                                        UserItem userItem) {
        CombinedContact combinedContact = null;
        if (userItem == null) {
            Logger.debug("getOrCreateCombinedContactForUserItem null user");
        } else {
            boolean update;
            UserItem localUser = UserStore.findByRemoteId(context, userItem.getDisplayName());
            // A new user is stored with opt-in and verified off and state 0, and no rebind
            // follows.
            if (localUser == null) {
                userItem.setMarketingOptIn(false);
                userItem.setState(0);
                userItem.setVerified(false);
                UserStore.insertUser(context, userItem);
                localUser = userItem;
                update = false;
            } else {
                Integer userState = localUser.getState();
                // A stored user with a non-zero state is kept unchanged; only state null or 0 lets
                // the incoming item overwrite it under the stored id.
                if (userState != null && userState != 0) {
                    update = false;
                } else {
                    userItem.setId(localUser.getId());
                    UserStore.updateUserQuietly(context, userItem);
                    update = true;
                }
            }

            combinedContact = getFirstContactForUser(context, localUser.getId());
            if (combinedContact == null) {
                combinedContact = getContactWithLinkedUserItem(context, localUser);
            }
            if (update) {
                Logger.info("getOrCreateCombinedContactForUserItem: update");
                bindUserItem(combinedContact, userItem);
                // The row may still lack an id, because getContactWithLinkedUserItem's insert is
                // skipped for rows without a display name unless their status is 4, so both cases
                // are handled here.
                if (combinedContact.getId() == null) {
                    insertContact(context, combinedContact);
                } else {
                    updateContact(context, combinedContact);
                }
            }
        }
        return combinedContact;
    }

    public static void getContactWithLinkedUserItemAsync(Context context, UserItem userItem) {
        DbThread.post(() -> getContactWithLinkedUserItem(context, userItem));
    }

    /**
     * Returns the user's first row if there is one. Otherwise looks for an internal contact with
     * the user's phone and reuses a row on it, either this user's own or one that belongs to no
     * user, which then gets the user bound. Failing that, inserts a new user-only row with
     * ProfileId -1.
     */
    private static CombinedContact getContactWithLinkedUserItem(Context context, UserItem userItem) {
        CombinedContact contact = getFirstContactForUser(context, userItem.getId());
        Logger.info("getContactWithLinkedUserItem: %s, %s", userItem, contact);
        if (contact == null) {
            String referralCode = userItem.getReferralCode();
            if (referralCode != null) {
                long rawContactId = InternalContactRawHelper.findIdByPhone(context, referralCode);
                Logger.info("getContactWithLinkedUserItem: %s, %d", referralCode, rawContactId);
                if (rawContactId >= 0) {
                    contact = findContact(context, userItem.getId(), rawContactId);
                    if (contact != null) {
                        Logger.info("Found existing contact: %s", contact);
                    } else {
                        // Passing -1 matches rows with ContactId at or below -1 or with a rank, so
                        // a row that belongs to no user can be taken over by this user.
                        contact = findContact(context, -1, rawContactId);
                        if (contact != null) {
                            bindUserItem(contact, userItem);
                            updateContact(context, contact);
                            Logger.info("Found existing contact, linked to: %s", contact);
                        }
                    }
                    if (contact != null) {
                        return contact;
                    }
                }
            }
            // insertContact may skip this row, so the returned object can be an unsaved entity
            // without an id.
            contact = new CombinedContact();
            contact.setProfileId(-1L);
            bindUserItem(contact, userItem);
            insertContact(context, contact);
        }

        return contact;
    }

    /**
     * Status 1 rows always qualify, and status 4 rows only with assistance. Results are ordered by
     * display name then id, and grouped per ContactId.
     */
    public static LazyList<CombinedContact> searchContacts(Context context,
                                                           String filter,
                                                           boolean withAssistance) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();

        if (withAssistance) {
            builder.where(CombinedContactDao.Properties.Status.in(1, 4));

        } else {
            builder.where(CombinedContactDao.Properties.Status.eq(1));
        }

        builder.whereOr(CombinedContactDao.Properties.Rank.isNull(),
                CombinedContactDao.Properties.Rank.isNull(),
                CombinedContactDao.Properties.ProfileId.ge(0));

        applyNameFilter(builder, filter);
        builder.orderAsc(CombinedContactDao.Properties.DisplayName).orderAsc(CombinedContactDao.Properties.Id);

        // The uncached lazy list loads each row again on every access and keeps a cursor open
        // until the caller closes it.
        return groupByUserItem(builder).build().forCurrentThread().listLazyUncached();
    }

    public static boolean hasSuggestedContacts(Context context) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();

        builder.where(CombinedContactDao.Properties.Status.eq(1));
        return builder.buildCount().forCurrentThread().count() != 0;
    }

    /**
     * Builds an unsaved row whose getContact returns the given user directly; nothing is written
     * to the database.
     */
    public static CombinedContact createContactForUser(UserItem contact) {
        UserItemContact c = new UserItemContact(contact);
        bindUserItem(c, contact);
        return c;
    }

    /**
     * Contact, rank and status are always overwritten. Names are copied only when the row has no
     * internal contact (ProfileId null or -1) or no display name, so names from an internal
     * contact take precedence.
     */
    private static void bindUserItem(CombinedContact virtual, UserItem contact) {
        virtual.setContact(contact);
        virtual.setRank(contact.getRank());
        virtual.setStatus(contact.getUserState());
        Long id = virtual.getProfileId();
        if (id == null || id == -1 || TextUtils.isEmpty(virtual.getDisplayName())) {
            copyUserDetails(virtual, contact);
        }
    }

    private static void copyUserDetails(CombinedContact virtual, UserItem contact) {
        virtual.setFirstName(contact.getFirstName());
        virtual.setLastName(contact.getLastName());
        String formatFullName = ContactFormatter.formatFullName(contact);
        // An empty full name is stored as null, which makes insertContact skip the row unless its
        // status is 4.
        virtual.setDisplayName(TextUtils.isEmpty(formatFullName) ? null : formatFullName);
    }


    private static void bindRawContact(CombinedContact combineContact, InternalContact contact) {
        combineContact.setFirstName(contact.getFirstName());
        combineContact.setLastName(contact.getLastName());

        // The display name comes from the organization, not from the person's names, and becomes
        // null when empty.
        String org = ContactFormatter.formatOrganization(contact);
        combineContact.setDisplayName(TextUtils.isEmpty(org) ? null : org);
    }

    /**
     * Does nothing unless the row has a GroupId, which is used as the RawContacts _ID to delete.
     */
    public static void deleteFromPhonebook(Context context, CombinedContact contact) {
        DbThread.initialize();
        Long groupId = contact.getGroupId();
        // Without CALLER_IS_SYNCADAPTER the contacts provider would only flag the raw contact as
        // deleted; errors are logged so the database work that follows still runs.
        if (groupId != null) {
            try {
                // delete the linked raw contact as a sync adapter
                int numDeleted = context.getContentResolver().delete(
                        ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
                        ContactsContract.RawContacts._ID + " = " + groupId, null);
                Logger.debug("cleanupButtonContactFromPhonebook: %s, %d", groupId, numDeleted);
            } catch (Exception thr) {
                Logger.error(thr);
            }
        }
    }

    /**
     * True when the user has at least one row with a phonebook raw contact (GroupId set).
     */
    public static boolean hasLinkedContact(Context context, long userId) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();
        builder.where(CombinedContactDao.Properties.ContactId.eq(userId), CombinedContactDao.Properties.GroupId.isNotNull());

        long count = builder.buildCount().forCurrentThread().count();
        return count > 0;
    }

    public static void updateAssistanceNameAsync(Context context, String assistanceName) {
        DbThread.post(() -> applyAssistanceName(context, assistanceName));
    }

    /**
     * Renames the first status-4 row only when the name differs; it saves through the entity
     * itself, so no SequenceNumber or other event is posted.
     */
    private static void applyAssistanceName(Context context, String assistanceName) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();
        builder.where(CombinedContactDao.Properties.Status.eq(4));
        CombinedContact assistance = builder.limit(1).build().forCurrentThread().unique();
        if (assistance != null && !Nullables.isEqual(assistance.getDisplayName(), assistanceName)) {
            Logger.debug("updateAssistanceName: %s", assistanceName);
            assistance.setDisplayName(assistanceName);
            assistance.update();
        }
    }

    public static List<CombinedContact> findContactsForRawName(Context context, String rawName) {
        QueryBuilder<CombinedContact> builder = getDao(context).queryBuilder();
        // Only rows that belong to no user are searched, joined to their InternalContactRaw rows
        // in state 2 or 3.
        builder.where(CombinedContactDao.Properties.ContactId.lt(0));

        Join<CombinedContact, InternalContactRaw> rawJoin = builder.join(CombinedContactDao.Properties.ProfileId, InternalContactRaw.class,
                InternalContactRawDao.Properties.InternalId);
        rawJoin.where(InternalContactRawDao.Properties.State.in(2, 3));
        // Groups by the raw row's InternalId, so each internal contact yields one row however many
        // raw rows match.
        rawJoin.where(new WhereCondition.StringCondition("1 GROUP BY " + rawJoin.getTablePrefix()
                + "." + InternalContactRawDao.Properties.InternalId.columnName));

        builder.orderAsc(CombinedContactDao.Properties.DisplayName);
        applyNameFilter(builder, rawName);

        List<CombinedContact> list = builder.build().forCurrentThread().list();
        // Never returns null, so callers can iterate without a check.
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * True only when the row's internal contact exists and has kind 1.
     */
    public static boolean isSuggestedContact(CombinedContact contact) {
        InternalContact profile = contact.getProfile();
        return profile != null && Nullables.isIntEqualTo(profile.getKind(), 1);
    }

    /**
     * A row subclass that keeps its user in a plain field, so getContact answers without a DAO
     * session; setContact calls on it do not change what getContact returns.
     */
    private static class UserItemContact extends CombinedContact {
        private final UserItem contact;

        /**
         * Names are filled in the constructor, and createContactForUser then copies them again
         * through bindUserItem because ProfileId is still null.
         */
        private UserItemContact(UserItem contact) {
            this.contact = contact;
            copyUserDetails(this, contact);
        }

        @Override
        public UserItem getContact() {
            return contact;
        }
    }
}
