/*
 * Exposes CombinedContact queries as RxJava Observables, so database work runs on the subscribing
 * thread. Some methods simply wrap synchronous calls on CombinedContactRepository. Others build
 * greenDAO queries here, reusing that class's search and group-by-user helpers. The contact list
 * query can also fill a caller-supplied list with app users as a side effect. The deleted-contacts
 * count query is built once into a static field shared by every later subscription.
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;

import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.CombinedContactDao;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;

import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CombinedContactRepositoryRx {
    // cached count query for deleted contacts, built on first use
    private static CountQuery<CombinedContact> queryDeletedContactsCount;

    /**
     * Null when DaoManager has no session; each caller turns that into an error or a null builder.
     */
    private static CombinedContactDao getContactItemDao(Context context) {
        DaoSession daoSession = DaoManager.getDaoManager(context).getDaoSession();
        return daoSession == null ? null : daoSession.getCombinedContactDao();
    }

    /**
     * The lookup runs at subscription time. Its result, possibly null, is emitted as is, then the
     * stream completes.
     */
    public static Observable<CombinedContact> getCombinedContactForSeq(final Context context,
                                                                       final String seq) {
        return Observable.create(new Observable.OnSubscribe<CombinedContact>() {
            @Override
            public void call(Subscriber<? super CombinedContact> subscriber) {
                subscriber.onNext(CombinedContactRepository.getCombinedContactForSeq(context, seq));
                subscriber.onCompleted();
            }
        });
    }

    public static Observable<CombinedContact> getCombinedContactForUserId(final Context context, final long userId) {
        return Observable.create(new Observable.OnSubscribe<CombinedContact>() {
            @Override
            public void call(Subscriber<? super CombinedContact> subscriber) {
                subscriber.onNext(CombinedContactRepository.getCombinedContactForUserId(context, userId));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Passes a null output list, so no app users are collected.
     */
    public static Observable<List<CombinedContact>> getAllCombinedContacts(final Context context,
                                                                           final String searchValue,
                                                                           boolean showAll) {
        return getAllCombinedContacts(context, searchValue, null, showAll);
    }

    /**
     * When veonContactsOut is non-null, the loop below appends to it on the subscribing thread.
     * The caller should read it only after onNext has been received.
     */
    public static Observable<List<CombinedContact>> getAllCombinedContacts(final Context context,
                                                                           final String searchValue,
                                                                           final List<CombinedContact> veonContactsOut,
                                                                           final boolean showAll) {
        // Keeps only the application context, so the Observable holds no reference to a
        // short-lived Context until it is subscribed.
        final Context applicationContext = context.getApplicationContext();
        return Observable.create(new Observable.OnSubscribe<List<CombinedContact>>() {
            @Override
            public void call(Subscriber<? super List<CombinedContact>> subscriber) {
                if (subscriber == null || subscriber.isUnsubscribed()) {
                    return;
                }

                try {
                    CombinedContactDao internalContactItemDao = getContactItemDao(applicationContext);
                    if (internalContactItemDao == null) {
                        subscriber.onError(new Throwable("dao not created"));
                        return;
                    }
                    final QueryBuilder<CombinedContact> combinedContactDaoQueryBuilder = internalContactItemDao.queryBuilder();

                    CombinedContactRepository.addSearchWhere(combinedContactDaoQueryBuilder, searchValue);

                    // The three whereOr groups are ANDed together. For example, a row with
                    // UserItemActive null, UserItemState 1 and no profile id passes all three. A
                    // row with UserItemActive set and a null profile id fails the first group.
                    if (showAll) {
                        combinedContactDaoQueryBuilder.whereOr(CombinedContactDao.Properties.UserItemActive.isNull(),
                                CombinedContactDao.Properties.ProfileId.ge(0));
                        combinedContactDaoQueryBuilder.whereOr(CombinedContactDao.Properties.ProfileId.ge(0),
                                CombinedContactDao.Properties.UserItemState.eq(1));
                        combinedContactDaoQueryBuilder.whereOr(CombinedContactDao.Properties.UserItemState.isNull(),
                                CombinedContactDao.Properties.UserItemState.notEq(2),
                                CombinedContactDao.Properties.UserItemActive.isNotNull());
                    } else {
                        // Without showAll, only rows whose user has UserItemActive null and
                        // UserItemState 1 are kept.
                        combinedContactDaoQueryBuilder.where(CombinedContactDao.Properties.UserItemActive.isNull(),
                                CombinedContactDao.Properties.UserItemState.eq(1));
                    }

                    // coalesce makes a null display name sort as an empty string, so such rows
                    // come first. SQLite on Android supplies the LOCALIZED collation for
                    // locale-aware ordering.
                    combinedContactDaoQueryBuilder.orderRaw(" lower(coalesce(DISPLAY_NAME,'')) COLLATE LOCALIZED;");

                    // Grouping is applied after all conditions and the order have been set on the
                    // builder, and only then is the query built.
                    Query<CombinedContact> combinedContactQuery = CombinedContactRepository.groupByUserId(combinedContactDaoQueryBuilder)
                            .build();

                    List<CombinedContact> combinedContacts = combinedContactQuery.forCurrentThread().list();
                    // A non-positive user id means the row has no linked app user, so the user
                    // checks are skipped.
                    for (CombinedContact combinedContact : combinedContacts) {
                        long userId = combinedContact.getUserId();
                        if (userId > 0) {
                            UserItem userItem = combinedContact.getUserItem();
                            // collect app users that are not in the contacts list
                            if (veonContactsOut != null && userItem.getActive() == null && Values.equal(userItem.getUserState(), 1)) {
                                veonContactsOut.add(combinedContact);
                            }
                        }
                        // Rows with internal id 0 or less have no linked contact, so no related
                        // load is attempted.
                        long contactId = combinedContact.getInternalId();
                        if (contactId > 0) {
                            // loads the related internal contact
                            combinedContact.getInternalContact();
                        }
                    }

                    subscriber.onNext(combinedContacts);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Emits the number of rows that match the deleted-contacts builder, narrowed from the count
     * query's long result to an int.
     */
    public static Observable<Integer> getAllDeletedCombinedContactsCount(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (subscriber == null || subscriber.isUnsubscribed()) {
                    return;
                }

                try {
                    // The count query is built only once and then kept in the static field. If the
                    // DAO is missing on the first try, the field stays null, so a later
                    // subscription tries to build it again.
                    if (queryDeletedContactsCount == null) {
                        QueryBuilder<CombinedContact> queryBuilder = getAllDetetedContactsBuilder(applicationContext);
                        if (queryBuilder == null) {
                            subscriber.onError(new Throwable("query builder is null"));
                            return;
                        }
                        queryDeletedContactsCount = queryBuilder.buildCount();
                    }
                    // forCurrentThread gives a copy of the shared cached query that belongs to
                    // this thread, so several threads can reuse it.
                    int deletedContactsCount = (int) queryDeletedContactsCount.forCurrentThread().count();
                    subscriber.onNext(deletedContactsCount);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Uses the same builder as the count, so the list and the count apply the same conditions.
     */
    public static Observable<List<CombinedContact>> getAllDeletedCombinedContacts(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        return Observable.create(new Observable.OnSubscribe<List<CombinedContact>>() {
            @Override
            public void call(Subscriber<? super List<CombinedContact>> subscriber) {
                if (subscriber == null || subscriber.isUnsubscribed()) {
                    return;
                }

                try {
                    QueryBuilder<CombinedContact> combinedContactBuilder = getAllDetetedContactsBuilder(applicationContext);
                    if (combinedContactBuilder == null) {
                        subscriber.onError(new Throwable("query builder is null"));
                        return;
                    }

                    Query<CombinedContact> combinedContactQuery = CombinedContactRepository.groupByUserId(combinedContactBuilder)
                            .build();

                    // listLazyUncached returns a greenDAO LazyList. It loads each entity from an
                    // open cursor on access, caches none, and keeps the cursor open until the list
                    // is closed.
                    List<CombinedContact> combinedContacts = combinedContactQuery.forCurrentThread().listLazyUncached();
                    subscriber.onNext(combinedContacts);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Builds the query shared by both deleted-contact methods: rows with a display name and
     * UserItemState 3, sorted by display name. It returns null when no DAO session exists.
     */
    private static QueryBuilder<CombinedContact> getAllDetetedContactsBuilder(final Context applicationContext) {
        CombinedContactDao internalContactItemDao = getContactItemDao(applicationContext);
        if (internalContactItemDao == null) {
            return null;
        }
        final QueryBuilder<CombinedContact> combinedContactDaoQueryBuilder = internalContactItemDao.queryBuilder();
        combinedContactDaoQueryBuilder.where(CombinedContactDao.Properties.DisplayName.isNotNull());
        combinedContactDaoQueryBuilder.whereOr(CombinedContactDao.Properties.UserItemActive.isNull(),
                CombinedContactDao.Properties.UserItemActive.isNotNull());
        combinedContactDaoQueryBuilder.where(CombinedContactDao.Properties.UserItemState.eq(3));
        combinedContactDaoQueryBuilder.orderAsc(CombinedContactDao.Properties.DisplayName);

        return combinedContactDaoQueryBuilder;
    }

    /**
     * Delegates to CombinedContactRepository at subscription time and emits whatever contact it
     * returns or creates.
     */
    public static Observable<CombinedContact> getOrCreateCombinedContactForUserItem(final Context context, final UserItem userItem) {
        return Observable.create(new Observable.OnSubscribe<CombinedContact>() {
            @Override
            public void call(Subscriber<? super CombinedContact> subscriber) {
                subscriber.onNext(CombinedContactRepository.getOrCreateCombinedContactForUserItem(context, userItem));
                subscriber.onCompleted();
            }
        });
    }
}
