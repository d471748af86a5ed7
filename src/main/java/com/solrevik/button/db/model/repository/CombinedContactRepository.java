/*
 * Keeps a greenDAO table of combined contacts in step with changes to user items and internal
 * phone-book contacts. Each row ties a user item, matched through the ContactId column, to an
 * internal contact, matched through the ProfileId column. A row whose user id is the negated
 * internal id holds only an internal contact. An internal id of -1 marks a row with only a user
 * item. Most writes post BECombinedContactUpdated on the default EventBus, several public methods
 * only wrap a private worker in a Runnable for DatabaseOperationHelper.handle, and the delete and
 * unlink helpers also remove the row's raw contact from the Android contacts provider.
 */
package com.solrevik.button.db.model.repository;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.NameHelper;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.CombinedContactDao;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.UserItemDao;
import com.solrevik.button.eventbus.users.BECombinedContactUpdated;
import com.solrevik.button.eventbus.users.BENewLinkedContact;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.PhoneNumberUtils;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;

import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class CombinedContactRepository {

    /**
     * Inserts only rows that have a display name or a user item state of 4. Returns the new row
     * id, or -1 when the row is skipped or no DAO is available. The insert runs first so the
     * update event can carry the new id; the suggested-news hand-off and the linked-contact check
     * follow it.
     */
    public static long insert(Context context, CombinedContact item) {
        long res = -1;
        CombinedContactDao dao = getContactItemDao(context);
        if (dao != null) {
            if (item.getDisplayName() != null || Values.equal(item.getUserItemState(), 4)) {
                res = dao.insert(item);
                ButtonLogger.debug("CombinedContact: insert " + item);
                updateSuggestedNews(context, item);
                EventBus.getDefault().post(new BECombinedContactUpdated(res));
                checkNewLinkedContact(item);
            } else {
                ButtonLogger.debug("Skip insert for contact: " + item);
            }
        }
        return res;
    }

    /**
     * Posts BENewLinkedContact only for a row with a positive user id, a positive internal id and
     * no raw phone-book contact yet. For example, user 12, internal 5 and raw id null post an
     * event for internal id 5.
     */
    private static void checkNewLinkedContact(CombinedContact item) {
        long internalId = item.getInternalId();
        if ((item.getUserId() > 0) && (internalId > 0) && (item.getPhoneContactButtonRawId() == null)) {
            EventBus.getDefault().post(new BENewLinkedContact(internalId));
        }
    }

    /**
     * Schedules the news-item refresh through DatabaseOperationHelper only when the row has a user
     * item whose invite state is 3; otherwise nothing happens.
     */
    private static void updateSuggestedNews(final Context context, final CombinedContact item) {
        UserItem userItem = item.getUserItem();
        if (userItem != null && Values.equal(userItem.getInviteState(), 3)) {
            DatabaseOperationHelper.handle(new Runnable() {
                @Override
                public void run() {
                    // handle news item for suggested contact
                    NewsItemRepository.updateSuggestedNewsItem(context, item);
                }
            });
        }
    }

    /**
     * Hands update to DatabaseOperationHelper.handle, so the row may not be written yet when this
     * returns.
     */
    public static void updateAsync(final Context context, final CombinedContact item) {
        DatabaseOperationHelper.handle(new Runnable() {
            @Override
            public void run() {
                update(context, item);
            }
        });
    }

    /**
     * Unlike insert, writes the row without any display-name check. It then posts the update event
     * and runs the same news and linked-contact checks as insert.
     */
    public static void update(Context context, CombinedContact item) {
        CombinedContactDao dao = getContactItemDao(context);
        if (dao != null) {
            ButtonLogger.debug("update: " + item);
            dao.update(item);
            EventBus.getDefault().post(new BECombinedContactUpdated(item.getId()));
            updateSuggestedNews(context, item);
            checkNewLinkedContact(item);
        }
    }

    /**
     * Works on the single row that getCombinedContactForUserId returns; its GROUP BY yields at
     * most one row, so other rows sharing the user id are not touched here.
     */
    public static void processUserItemDeleted(Context context, long userItemId) {
        CombinedContactDao dao = getContactItemDao(context);
        if (dao != null) {
            CombinedContact contact = getCombinedContactForUserId(context, userItemId);
            ButtonLogger.debug("processUserItemDeleted: " + userItemId + ", " + (contact == null ? null : contact.getInternalId()));
            if (contact != null) {
                Long internalId = contact.getInternalId();
                // A row without an internal contact has nothing left once the user is gone, so it
                // is deleted. Otherwise it becomes an internal-only row: internal id 7 gets user
                // id -7, the negative key that the ContactId < 0 cleanups look for.
                if ((internalId == null) || (internalId < 0)) {
                    dao.delete(contact);
                } else {
                    contact.setUserItem(null);
                    contact.setUserId(-internalId);
                    dao.update(contact);
                }
                EventBus.getDefault().post(new BECombinedContactUpdated(contact.getId()));
            }
        }
    }

    /**
     * Hands delete to DatabaseOperationHelper.handle; the caller gets no result.
     */
    public static void deleteAsync(final Context context, final CombinedContact item) {
        DatabaseOperationHelper.handle(new Runnable() {
            @Override
            public void run() {
                delete(context, item);
            }
        });
    }

    /**
     * Removes the phone-book raw contact, if any, then the row, and posts the update event with
     * the row's id. Nothing happens without a DAO.
     */
    private static void delete(Context context, CombinedContact item) {
        ButtonLogger.debug("delete contact: " + item);
        CombinedContactDao dao = getContactItemDao(context);
        if (dao != null) {
            cleanupButtonContactFromPhonebook(context, item);
            dao.delete(item);
            EventBus.getDefault().post(new BECombinedContactUpdated(item.getId()));
        }
    }

    //delete all linked contacts and phone raw ids for internal contact
    static void onDeleteInternalContact(Context context, long internalId) {
        CombinedContactDao dao = getContactItemDao(context);
        if (dao != null) {
            //delete contact with only internal
            QueryBuilder<CombinedContact> qb = dao.queryBuilder();
            // First pass: bulk-deletes the internal-only rows (negative user id) for this internal
            // id. No events are posted for these rows.
            qb.where(CombinedContactDao.Properties.ContactId.lt(0), CombinedContactDao.Properties.ProfileId.eq(internalId));
            DeleteQuery<CombinedContact> dq = qb.buildDelete();
            dq.forCurrentThread().executeDeleteWithoutDetachingEntities();

            //cleanup linked button contact from phone book
            QueryBuilder<CombinedContact> qb2 = dao.queryBuilder();
            // Second pass: walks every row still tied to the internal id.
            qb2.where(CombinedContactDao.Properties.ProfileId.eq(internalId));
            Query<CombinedContact> q2 = qb2.build();
            List<CombinedContact> list = q2.forCurrentThread().list();
            ButtonLogger.debug("onDeleteInternalContact: " + internalId + ", " + list);
            // Tracks user ids already handled. When several rows share one user, only the first
            // goes through unlinkInternalContact and may survive as a user-only row. The rest, and
            // rows with a user id of 0 or less, lose their raw contact and are deleted. For
            // example, rows A and B with user 12: A is unlinked, B is deleted.
            Set<Long> processed = new HashSet<>();
            for (CombinedContact contact : list) {
                Long userId = contact.getUserId();
                if (userId > 0 && !processed.contains(userId)) {
                    processed.add(userId);
                    unlinkInternalContact(context, contact);
                } else {
                    cleanupButtonContactFromPhonebook(context, contact);
                    contact.delete();
                    EventBus.getDefault().post(new BECombinedContactUpdated(contact.getId()));
                }
            }
        }
    }

    /**
     * Finds one row for the internal id. A non-negative userItemId must match exactly, while a
     * negative one matches rows whose user id is at or below it or whose UserItemActive is set.
     * With -1 and internal id 5 this reads (ContactId <= -1 OR UserItemActive IS NOT NULL) AND
     * ProfileId = 5. Returns null without a DAO.
     */
    public static CombinedContact getCombinedContact(Context context, long userItemId, long internalId) {
        CombinedContact item;
        CombinedContactDao dao = getContactItemDao(context);
        if (dao == null) {
            item = null;
        } else {
            QueryBuilder<CombinedContact> qb = dao.queryBuilder();
            if (userItemId >= 0) {
                qb.where(CombinedContactDao.Properties.ContactId.eq(userItemId));
            } else {
                qb.whereOr(CombinedContactDao.Properties.ContactId.le(userItemId), CombinedContactDao.Properties.UserItemActive.isNotNull());
            }
            qb.where(CombinedContactDao.Properties.ProfileId.eq(internalId));
            item = getUnique(qb);
        }
        return item;
    }

    /**
     * Returns -1 instead of a count when no DAO exists, so a comparison with 0 treats that case as
     * rows existing.
     */
    public static long getCountCombinedContactsForUserId(Context context, long userItemId) {
        long count;
        CombinedContactDao dao = getContactItemDao(context);
        if (dao == null) {
            count = -1;
        } else {
            QueryBuilder<CombinedContact> qb = dao.queryBuilder();
            qb.where(CombinedContactDao.Properties.ContactId.eq(userItemId));
            CountQuery<CombinedContact> q = qb.buildCount();
            count = q.forCurrentThread().count();
        }
        return count;
    }

    /**
     * Returns null when DaoManager has no session; callers in this class check for that and fall
     * back to null, -1 or doing nothing.
     */
    private static CombinedContactDao getContactItemDao(Context context) {
        DaoSession daoSession = DaoManager.getDaoManager(context).getDaoSession();
        return daoSession == null ? null : daoSession.getCombinedContactDao();
    }

    /**
     * Queues doCheckOrSetCombineUser through DatabaseOperationHelper.
     */
    public static void checkOrSetCombineUser(final Context context, final UserItem userItem) {
        DatabaseOperationHelper.handle(new Runnable() {
            @Override
            public void run() {
                doCheckOrSetCombineUser(context, userItem);
            }
        });
    }

    /**
     * Reloads the user item by id and skips it if it is no longer stored. With no rows for the
     * user it schedules creation of one. Otherwise it relinks every row to the stored copy, so
     * state, active flag and, where the rule allows, names come from the database version rather
     * than the caller's object. The LazyList holds an open cursor and is closed after the loop.
     */
    private static void doCheckOrSetCombineUser(Context context, UserItem userItem) {
        Context appContext = context.getApplicationContext();
        long userItemId = userItem.getId();
        UserItem userItemDb = UserItemRepository.getUserItemForId(context, userItemId);
        if (userItemDb != null) {
            // A count of -1 (no DAO) falls into the else branch, where
            // getAllCombinedContactsForUserId returns null and nothing is done.
            if (getCountCombinedContactsForUserId(appContext, userItemId) == 0) {
                ButtonLogger.debug("checkOrSetCombineUser create CombinedContact for " + userItem);
                ensureContactWithLinkedUserItem(context, userItemDb);
            } else {
                LazyList<CombinedContact> list = getAllCombinedContactsForUserId(appContext, userItemId);
                if (list != null) {
                    ButtonLogger.debug("checkOrSetCombineUser: " + userItem + ", size=" + list.size());
                    for (CombinedContact combinedContact : list) {
                        linkToCombinedContact(combinedContact, userItemDb);
                        update(context, combinedContact);
                    }
                    list.close();
                }
            }
        } else {
            ButtonLogger.debug("checkOrSetCombineUser: skipped " + userItem);
        }
    }

    /**
     * Queues doCreateCombinedContactIfNeed through DatabaseOperationHelper.
     */
    public static void createCombinedContactIfNeed(final Context context, final InternalContact internalContact) {
        DatabaseOperationHelper.handle(new Runnable() {
            @Override
            public void run() {
                doCreateCombinedContactIfNeed(context, internalContact);
            }
        });
    }

    /**
     * Skips contacts without an id or a non-empty display name. Any Throwable raised while linking
     * or creating is logged and swallowed, so a failure leaves the table part-way through the
     * steps below.
     */
    private static void doCreateCombinedContactIfNeed(Context context, InternalContact internalContact) {
        Long internalId = internalContact.getId();
        if (internalId != null && !TextUtils.isEmpty(internalContact.getDisplayName())) {
            try {
                List<CombinedContact> existsCombined = getAllCombinedContactsForInternalId(context, internalId);
                ButtonLogger.debug("createCombinedContactIfNeed exists " + internalContact + ", " + (existsCombined == null ? -1 : existsCombined.size()));
                List<String> msisdns = InternalContactRawRepository.getMsisdns(context, internalContact.getId());
                if (existsCombined != null && !existsCombined.isEmpty()) {
                    // checkLinkToInternalValid unlinks each row it rejects, so this call changes
                    // the database as well as filtering the list. If rows survive, they only get
                    // fresh names and the method returns.
                    existsCombined = checkLinkToInternalValid(context, existsCombined, msisdns);
                    if (!existsCombined.isEmpty()) {
                        linkToInternalContact(context, existsCombined, internalContact);
                        return;
                    }
                }

                List<CombinedContact> list;
                ButtonLogger.debug("createCombinedContactIfNeed: " + internalContact + ", " + msisdns);
                if (msisdns == null || msisdns.isEmpty()) {
                    list = null;
                } else {
                    list = getAllContactsForMsisdns(context, msisdns);
                }
                // No user item shares a number with the contact, or it has no numbers. An
                // internal-only row is inserted with user id -internalId, e.g. internal id 5 gives
                // -5, and insert still applies its own display-name check.
                if (list == null || list.size() <= 0) {
                    ButtonLogger.debug("createCombinedContactIfNeed create for " + internalContact);
                    CombinedContact contact = new CombinedContact();
                    contact.setUserId(-internalId);
                    contact.setInternalId(internalId);
                    fillContactNames(contact, internalContact);
                    insert(context, contact);
                } else {
                    linkToInternalContact(context, list, internalContact);
                    // Once rows with a real user carry the internal contact, its internal-only row
                    // is redundant. That row is bulk-deleted without an update event.
                    cleanupContactForOnlyInternal(context, internalContact.getId());
                }
            } catch (Throwable e) {
                ButtonLogger.exception(e);
            }
        } else {
            ButtonLogger.debug("createCombinedContactIfNeed skipped " + internalContact);
        }
    }

    /**
     * Returns a new list of the rows that stay linked. Rejected rows have already been unlinked by
     * the per-row check, which may have deleted them.
     */
    private static List<CombinedContact> checkLinkToInternalValid(Context context, List<CombinedContact> existsCombined, List<String> msisdns) {
        List<CombinedContact> res = new ArrayList<>();
        for (CombinedContact exists : existsCombined) {
            if (checkLinkToInternalValid(context, exists, msisdns)) {
                res.add(exists);
            }
        }
        ButtonLogger.debug("checkLinkToInternalValid: " + msisdns + ", " + existsCombined);
        ButtonLogger.debug("checkLinkToInternalValid: res: " + res);
        return res;
    }

    /**
     * Rows without a user item are always valid. A user item with no phone number stays linked
     * only in user state 2, which the log calls suggested. With a number, the row is valid when
     * PhoneNumberUtils.isSameNumber matches any of the contact's numbers. Each rejected row goes
     * through unlinkInternalContact before false is returned.
     */
    private static boolean checkLinkToInternalValid(Context context, CombinedContact exists, List<String> msisdns) {
        boolean res = true;
        UserItem userItem = exists.getUserItem();
        if (userItem != null) {
            String linkedMsisdn = userItem.getPhoneNumber();
            if (TextUtils.isEmpty(linkedMsisdn)) {
                ButtonLogger.debug("checkLinkToInternalValid: empty phoneNumber: " + exists);
                if (Values.equal(userItem.getUserState(), 2)) {
                    ButtonLogger.debug("checkLinkToInternalValid: keep suggested");
                } else {
                    res = false;
                    unlinkInternalContact(context, exists);
                }
            } else {
                res = false;
                for (String msisdn : msisdns) {
                    if (PhoneNumberUtils.isSameNumber(msisdn, linkedMsisdn)) {
                        res = true;
                        break;
                    }
                }
                if (!res) {
                    unlinkInternalContact(context, exists);
                }
            }
        }
        return res;
    }

    /**
     * Removes the phone-book raw contact, then either deletes the row or turns it back into a
     * user-only row. The update event carries the id read at the start.
     */
    private static void unlinkInternalContact(Context context, CombinedContact exists) {
        CombinedContactDao dao = getContactItemDao(context);
        if (dao != null) {
            cleanupButtonContactFromPhonebook(context, exists);
            long c;
            long id = exists.getId();
            UserItem userItem = exists.getUserItem();
            // For a user item in state 2 (logged as suggested), both the user item and this row
            // are deleted.
            if (userItem != null && Values.equal(userItem.getUserState(), 2)) {
                ButtonLogger.debug("unlinkInternalContact: was suggested: " + exists);
                UserItemRepository.delete(context, userItem);
                exists.delete();
            } else {
                // Counts other rows with the same user linked to a different internal id. If any
                // exist, or there is no user item, this row is deleted. Otherwise it keeps the
                // user but drops the internal link: raw id cleared, internal id set to -1 and
                // names taken from the user item. For example, user 12 linked to internal ids 5
                // and 8, unlinked from 5, gives c = 1 and the row is deleted.
                QueryBuilder<CombinedContact> qb = dao.queryBuilder();
                qb.where(CombinedContactDao.Properties.ProfileId.notEq(exists.getInternalId()), CombinedContactDao.Properties.ContactId.eq(exists.getUserId()));
                c = qb.buildCount().forCurrentThread().count();
                ButtonLogger.debug("unlinkInternalContact: " + exists + ", " + c);
                if (c > 0 || userItem == null) {
                    exists.delete();
                } else {
                    exists.setPhoneContactButtonRawId(null);
                    exists.setInternalContact(null);
                    exists.setInternalId(-1L);
                    fillContactNames(exists, userItem);
                    exists.update();
                }
            }
            EventBus.getDefault().post(new BECombinedContactUpdated(id));
        }
    }

    /**
     * Copies the internal contact's names into every row and saves each through update, so each
     * row posts its own event. An empty combined name is stored as null, which keeps the row out
     * of unfiltered listings unless its state is 4, because addSearchWhere then requires a display
     * name.
     */
    private static void linkToInternalContact(Context context, List<CombinedContact> list, InternalContact internalContact) {
        String displayName = NameHelper.combineName(internalContact);
        String firstName = internalContact.getFirstName();
        String lastName = internalContact.getLastName();
        for (CombinedContact combinedContact : list) {
            combinedContact.setDisplayName(TextUtils.isEmpty(displayName) ? null : displayName);
            combinedContact.setFirstName(firstName);
            combinedContact.setLastName(lastName);
            combinedContact.setInternalContact(internalContact);
            update(context, combinedContact);
        }
    }

    /**
     * Bulk-deletes internal-only rows (negative user id) for the internal id. It posts no events
     * and cleans up no raw contacts.
     */
    private static void cleanupContactForOnlyInternal(Context context, long internalId) {
        CombinedContactDao dao = getContactItemDao(context);
        if (dao != null) {
            QueryBuilder<CombinedContact> qb = dao.queryBuilder();
            qb.where(CombinedContactDao.Properties.ContactId.lt(0), CombinedContactDao.Properties.ProfileId.eq(internalId));
            DeleteQuery<CombinedContact> dq = qb.buildDelete();
            dq.forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Returns every row for the user id, ordered by row id, as a greenDAO LazyList that holds a
     * cursor the caller must close. Returns null without a DAO.
     */
    public static LazyList<CombinedContact> getAllCombinedContactsForUserId(Context context, long userItemId) {
        LazyList<CombinedContact> res;
        CombinedContactDao dao = getContactItemDao(context);
        if (dao == null) {
            res = null;
        } else {
            QueryBuilder<CombinedContact> qb = dao.queryBuilder();
            qb.where(CombinedContactDao.Properties.ContactId.eq(userItemId));
            qb.orderAsc(CombinedContactDao.Properties.Id);
            Query<CombinedContact> q = qb.build();
            res = q.forCurrentThread().listLazy();
        }
        return res;
    }

    /**
     * Returns one row for the user id or null; the GROUP BY in getUnique collapses rows that share
     * the user id.
     */
    public static CombinedContact getCombinedContactForUserId(Context context, long userItemId) {
        CombinedContact item = null;
        CombinedContactDao dao = getContactItemDao(context);
        if (dao != null) {
            QueryBuilder<CombinedContact> qb = dao.queryBuilder();
            qb.where(CombinedContactDao.Properties.ContactId.eq(userItemId));
            item = getUnique(qb);
        }
        return item;
    }

    /**
     * With logging enabled, unique() is used, and greenDAO throws when a query returns more than
     * one row. Otherwise the first row of the list is taken, and an empty result gives null.
     */
    private static CombinedContact getUnique(QueryBuilder<CombinedContact> qb) {
        CombinedContact item;
        if (ButtonLogger.SHOW_LOGS) {
            item = groupByUserId(qb).unique();
        } else {
            List<CombinedContact> list = groupByUserId(qb).list();
            item = list.isEmpty() ? null : list.get(0);
        }
        return item;
    }

    /**
     * Returns at most one row per listed user id, or null without a DAO.
     */
    public static List<CombinedContact> getAllCombinedContactsForUserIds(Context context, List<Long> userItemIds) {
        List<CombinedContact> list;
        CombinedContactDao dao = getContactItemDao(context);
        if (dao == null) {
            list = null;
        } else {
            QueryBuilder<CombinedContact> qb = dao.queryBuilder();
            qb.where(CombinedContactDao.Properties.ContactId.in(userItemIds));
            list = groupByUserId(qb).build().forCurrentThread().list();
        }
        return list;
    }

    /**
     * Adds the GROUP BY as a raw WHERE condition ("1 GROUP BY " plus the ContactId column).
     * Because conditions are ANDed, the clause ends the WHERE text and the ORDER BY follows it.
     * This must be the last condition added, or later conditions would land after the GROUP BY. It
     * changes the given builder and returns that same builder.
     */
    static QueryBuilder<CombinedContact> groupByUserId(QueryBuilder<CombinedContact> qb) {
        qb.orderAsc(CombinedContactDao.Properties.Id);
        qb.where(new WhereCondition.StringCondition("1 GROUP BY " + CombinedContactDao.Properties.ContactId.columnName));
        return qb;
    }

    /**
     * Uses the same raw GROUP BY for a join, grouping by the joined user item's id under the
     * join's table prefix. It must be the join's last condition.
     */
    private static void groupByUserId(Join<CombinedContact, UserItem> join) {
        join.where(new WhereCondition.StringCondition("1 GROUP BY " + join.getTablePrefix() + "." + UserItemDao.Properties.Id.columnName));
    }

    private static WhereCondition joinLike(Join<CombinedContact, UserItem> join, String column, String value) {
        return new WhereCondition.StringCondition(join.getTablePrefix() + "." + column + " LIKE '%" + value + "%'");
    }

    /**
     * Joins rows to user items on ContactId = UserItem.Id and filters on the user's Seq. Grouping
     * by the user item id leaves one row per matching user for unique(). Returns null without a
     * DAO.
     */
    public static CombinedContact getCombinedContactForSeq(Context context, String seq) {
        CombinedContact item;
        CombinedContactDao dao = getContactItemDao(context);
        if (dao == null) {
            item = null;
        } else {
            QueryBuilder<CombinedContact> qb = dao.queryBuilder();
            Join<CombinedContact, UserItem> join = qb.join(CombinedContactDao.Properties.ContactId, UserItem.class, UserItemDao.Properties.Id);
            join.where(UserItemDao.Properties.Seq.eq(seq));
            qb.orderAsc(CombinedContactDao.Properties.Id);
            groupByUserId(join);
            item = qb.unique();
        }
        return item;
    }

    /**
     * Queues doUpdateStateForUserItem through DatabaseOperationHelper.
     */
    public static void updateStateForUserItem(final Context context, final UserItem userItem) {
        DatabaseOperationHelper.handle(new Runnable() {
            @Override
            public void run() {
                doUpdateStateForUserItem(context, userItem);
            }
        });
    }

    /**
     * Copies the user's state and active flag into each of its rows, or schedules creation of a
     * row when none exists. Errors are logged and swallowed, and the finally block closes the
     * LazyList's cursor on every path, including when the loop throws.
     */
    private static void doUpdateStateForUserItem(Context context, UserItem userItem) {
        LazyList<CombinedContact> resultContacts = getAllCombinedContactsForUserId(context, userItem.getId());
        try {
            if ((resultContacts != null) && (resultContacts.size() > 0)) {
                for (CombinedContact combinedContact : resultContacts) {
                    combinedContact.setUserItemState(userItem.getUserState());
                    combinedContact.setUserItemActive(userItem.getActive());
                    update(context, combinedContact);
                }
            } else {
                ensureContactWithLinkedUserItem(context, userItem);
            }
        } catch (Throwable e) {
            ButtonLogger.exception(e);
        } finally {
            if ((resultContacts != null) && !resultContacts.isClosed()) {
                resultContacts.close();
            }
        }
    }

    /**
     * Returns all rows for the internal id as a plain list, or null without a DAO.
     */
    public static List<CombinedContact> getAllCombinedContactsForInternalId(Context context, long id) {
        List<CombinedContact> res;
        CombinedContactDao dao = getContactItemDao(context);
        if (dao == null) {
            res = null;
        } else {
            QueryBuilder<CombinedContact> qb = dao.queryBuilder();
            qb.where(CombinedContactDao.Properties.ProfileId.eq(id));
            Query<CombinedContact> q = qb.build();
            res = q.forCurrentThread().list();
        }
        return res;
    }

    /**
     * Matches rows whose joined user item's phone number is exactly one of the given numbers. When
     * nothing matches, it retries with each number longer than 9 characters shortened by its first
     * character, recursing until a match or until no number is long enough. For example, an
     * 11-character number is tried at 11, 10 and 9 characters, then an empty list is returned.
     */
    private static List<CombinedContact> getAllContactsForMsisdns(Context context, Collection<String> numbers) {
        List<CombinedContact> list;
        CombinedContactDao dao = getContactItemDao(context);
        if (dao == null) {
            list = null;
        } else {
            QueryBuilder<CombinedContact> qb = dao.queryBuilder();
            Join<CombinedContact, UserItem> join = qb.join(CombinedContactDao.Properties.ContactId, UserItem.class, UserItemDao.Properties.Id);
            join.where(UserItemDao.Properties.PhoneNumber.in(numbers));
            list = qb.build().forCurrentThread().list();
            if (list.isEmpty()) {
                List<String> list2 = getShortMsisdns(numbers);
                if (!list2.isEmpty()) {
                    list = getAllContactsForMsisdns(context, list2);
                    return list;
                }
            }
            ButtonLogger.debug("getAllContactsForMsisdns: " + numbers + ", " + list.size());
        }
        return list;
    }

    /**
     * Keeps only numbers longer than 9 characters, each without its first character; shorter
     * numbers are dropped, not passed through. For example, "X123456789" (10 characters) becomes
     * "123456789".
     */
    private static List<String> getShortMsisdns(Collection<String> numbers) {
        List<String> res = new ArrayList<>(numbers.size());
        for (String number : numbers) {
            if (number.length() > 9) {
                res.add(number.substring(1));
            }
        }
        return res;
    }

    /**
     * Looks up one row by primary key; returns null when the row is absent or there is no DAO.
     */
    public static CombinedContact getCombinedContactById(Context context, long id) {
        CombinedContact combinedContact;
        CombinedContactDao dao = getContactItemDao(context);
        if (dao == null) {
            combinedContact = null;
        } else {
            QueryBuilder<CombinedContact> qb = dao.queryBuilder();
            qb.where(CombinedContactDao.Properties.Id.eq(id));
            combinedContact = (CombinedContact) qb.build().forCurrentThread().unique();
        }
        return combinedContact;
    }

    /**
     * Applies the search filter, then keeps rows with an internal contact or user state 1, and
     * rows with no active flag or an internal contact. Results sort case-insensitively by display
     * name, with null sorted as empty text, under the LOCALIZED collation, and are grouped to one
     * row per user id. The result is an uncached LazyList typed as List, so the caller must still
     * close it.
     */
    public static List<CombinedContact> getAllCombinedContacts(Context context, String searchValue) {
        LazyList<CombinedContact> res;

        CombinedContactDao dao = getContactItemDao(context);
        if (dao == null) {
            res = null;
        } else {
            QueryBuilder<CombinedContact> qb = dao.queryBuilder();
            addSearchWhere(qb, searchValue);
            qb.whereOr(CombinedContactDao.Properties.ProfileId.gt(-1),
                    CombinedContactDao.Properties.UserItemState.eq(1));
            qb.whereOr(CombinedContactDao.Properties.UserItemActive.isNull(),
                    CombinedContactDao.Properties.UserItemActive.isNull(),
                    CombinedContactDao.Properties.ProfileId.ge(0));

            qb.orderRaw(" lower(coalesce(DISPLAY_NAME,'')) COLLATE LOCALIZED;");


            // groupByUserId runs last because it appends its raw GROUP BY as the final WHERE
            // condition.
            qb = groupByUserId(qb);
            Query<CombinedContact> q = qb.build();
            res = q.forCurrentThread().listLazyUncached();
        }
        return res;
    }

    /**
     * An empty search keeps rows with a display name or user state 4. Otherwise the text is split
     * on single spaces, and each non-blank token must appear in the first or last name, with the
     * tokens ANDed. For example, "ann lee" needs (FirstName LIKE %ann% OR LastName LIKE %ann%) AND
     * the same for lee. Consecutive spaces produce empty tokens, which are skipped.
     */
    static void addSearchWhere(QueryBuilder<CombinedContact> qb, String searchValue) {
        if (TextUtils.isEmpty(searchValue)) {
            qb.whereOr(
                    CombinedContactDao.Properties.DisplayName.isNotNull(),
                    CombinedContactDao.Properties.UserItemState.eq(4));
        } else {
            String[] params = searchValue.split(" ");
            for (String p : params) {
                if (!TextUtils.isEmpty(p.trim())) {
                    qb.whereOr(CombinedContactDao.Properties.FirstName.like("%" + p + "%"),
                            CombinedContactDao.Properties.LastName.like("%" + p + "%"));
                }
            }
        }
    }

    /**
     * Resolves the user item by Seq. If none is stored, it inserts the caller's object after
     * resetting its main-user flag, state and initialization flag, so the passed item is modified.
     * It then returns the existing row, or finds or creates one synchronously through
     * getContactWithLinkedUserItem. A null user item returns null.
     */
    public static CombinedContact getOrCreateCombinedContactForUserItem(Context context, UserItem userItem) {
        CombinedContact result;
        if (userItem == null) {
            ButtonLogger.debug("getOrCreateCombinedContactForUserItem null user");
            result = null;
        } else {
            UserItem ui = UserItemRepository.getUserItemForSeq(context, userItem.getSeq());
            if (ui == null) {
                userItem.setIsMainUser(false);
                userItem.setState(0);
                userItem.setInformationInitialized(false);
                UserItemRepository.insert(context, userItem);
                ui = userItem;
            }
            result = getCombinedContactForUserId(context, ui.getId());
            if (result == null) {
                result = getContactWithLinkedUserItem(context, ui);
            }
        }
        return result;
    }

    /**
     * Runs getContactWithLinkedUserItem through DatabaseOperationHelper and discards the row it
     * finds or creates.
     */
    public static void ensureContactWithLinkedUserItem(final Context context, final UserItem userItem) {
        DatabaseOperationHelper.handle(new Runnable() {
            @Override
            public void run() {
                getContactWithLinkedUserItem(context, userItem);
            }
        });
    }

    /**
     * Tries, in order: a row already keyed by the user id; a row linked to this user for the
     * internal contact owning the user's phone number; a row from getCombinedContact(-1, …) for
     * that contact, which gets the user linked in and saved; and finally a new user-only row with
     * internal id -1. The new row goes through insert, which skips it when it has no display name
     * and its state is not 4, so the returned object may have no id.
     */
    private static CombinedContact getContactWithLinkedUserItem(Context context, UserItem userItem) {
        CombinedContact contact = getCombinedContactForUserId(context, userItem.getId());
        ButtonLogger.debug("getContactWithLinkedUserItem: " + userItem + ", " + contact);
        if (contact != null) {
            return contact;
        } else {
            String msisdn = userItem.getPhoneNumber();
            if (msisdn != null) {
                long internalId = InternalContactRawRepository.getInternalIdForMsisdn(context, msisdn);
                ButtonLogger.debug("getContactWithLinkedUserItem: " + msisdn + ", " + internalId);
                if (internalId >= 0) {
                    contact = getCombinedContact(context, userItem.getId(), internalId);
                    if (contact != null) {
                        ButtonLogger.debug("Found existing contact: " + contact);
                        return contact;
                    }
                    contact = getCombinedContact(context, -1, internalId);
                    if (contact != null) {
                        linkToCombinedContact(contact, userItem);
                        update(context, contact);
                        ButtonLogger.debug("Found existing contact, linked to: " + contact);
                        return contact;
                    }
                }
            }
            contact = new CombinedContact();
            contact.setInternalId(-1L);
            linkToCombinedContact(contact, userItem);
            insert(context, contact);
        }
        return contact;
    }

    /**
     * Lists rows in user state 1, or in 1 and 4 with includeImport, filtered like
     * getAllCombinedContacts on the active flag and search text. Rows are ordered by display name
     * then id and grouped to one row per user id. The uncached LazyList must be closed by the
     * caller.
     */
    public static LazyList<CombinedContact> getAllFriends(Context context, String filter, boolean includeImport) {
        LazyList<CombinedContact> result;
        CombinedContactDao dao = getContactItemDao(context);
        if (dao == null) {
            result = null;
        } else {
            QueryBuilder<CombinedContact> qb = dao.queryBuilder();
            qb.where(
                    includeImport
                            ? CombinedContactDao.Properties.UserItemState.in(Integer.valueOf(1), Integer.valueOf(4))
                            : CombinedContactDao.Properties.UserItemState.eq(Integer.valueOf(1)));
            qb.whereOr(CombinedContactDao.Properties.UserItemActive.isNull(),
                    CombinedContactDao.Properties.UserItemActive.isNull(),
                    CombinedContactDao.Properties.ProfileId.ge(0));

            addSearchWhere(qb, filter);

            qb.orderAsc(CombinedContactDao.Properties.DisplayName);
            qb.orderAsc(CombinedContactDao.Properties.Id);
            qb = groupByUserId(qb);

            Query<CombinedContact> query = qb.build();
            result = query.forCurrentThread().listLazyUncached();
        }
        return result;
    }

    /**
     * Builds an unsaved contact from a user item alone; linkToCombinedContact copies in the state,
     * the active flag and, under its usual rule, the names.
     */
    public static CombinedContact fakeForUserItem(final UserItem userItem) {
        FakeCombinedContact item = new FakeCombinedContact(userItem);
        linkToCombinedContact(item, userItem);
        return item;
    }

    /**
     * Always attaches the user item and copies its state and active flag. Names come from the user
     * only when the row has no internal contact (internal id null or -1) or no display name, so a
     * linked internal contact's names take precedence.
     */
    private static void linkToCombinedContact(CombinedContact cc, UserItem userItem) {
        cc.setUserItem(userItem);
        cc.setUserItemActive(userItem.getActive());
        cc.setUserItemState(userItem.getUserState());
        Long internalId = cc.getInternalId();
        if ((internalId == null) || (internalId == -1) || TextUtils.isEmpty(cc.getDisplayName())) {
            fillContactNames(cc, userItem);
        }
    }

    /**
     * Copies first and last name and the combined display name. An empty combined name is stored
     * as null, so insert and the unfiltered search treat it as missing.
     */
    private static void fillContactNames(CombinedContact cc, UserItem userItem) {
        cc.setFirstName(userItem.getFirstName());
        cc.setLastName(userItem.getLastName());
        String combinedName = NameHelper.combineName(userItem);
        if (TextUtils.isEmpty(combinedName)) {
            combinedName = null;
        }
        cc.setDisplayName(combinedName);
    }

    /**
     * Applies the same rule with the internal contact as the source of the names.
     */
    private static void fillContactNames(CombinedContact cc, InternalContact internalContact) {
        cc.setFirstName(internalContact.getFirstName());
        cc.setLastName(internalContact.getLastName());
        String combinedName = NameHelper.combineName(internalContact);
        if (TextUtils.isEmpty(combinedName)) {
            combinedName = null;
        }
        cc.setDisplayName(combinedName);
    }

    /**
     * Deletes the row's raw contact from the Android contacts provider and does nothing when no
     * raw id is stored. CALLER_IS_SYNCADAPTER=true makes the provider remove the raw contact
     * outright instead of only flagging it as deleted. Failures are logged and swallowed, so the
     * caller's database change still goes ahead.
     */
    public static void cleanupButtonContactFromPhonebook(Context context, CombinedContact contact) {
        Long rawContactId = contact.getPhoneContactButtonRawId();
        if (rawContactId != null) {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                Uri.Builder builder = ContactsContract.RawContacts.CONTENT_URI.buildUpon();
                builder.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true");
                Uri rawContactUri = builder.build();
                int res = contentResolver.delete(rawContactUri, BaseColumns._ID + " = " + rawContactId, null);
                ButtonLogger.debug("cleanupButtonContactFromPhonebook: " + rawContactId + ", " + res);
            } catch (Exception e) {
                ButtonLogger.exception(e);
            }
        }
    }

    // contact not backed by the database, returns the given user item directly
    private static class FakeCombinedContact extends CombinedContact {

        private final UserItem userItem;

        private FakeCombinedContact(UserItem userItem) {
            this.userItem = userItem;
        }

        @Override
        public UserItem getUserItem() {
            return userItem;
        }
    }
}
