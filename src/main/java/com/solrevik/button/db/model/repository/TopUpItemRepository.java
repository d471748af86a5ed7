/*
 * Stores and reads top-up payment rows through greenDAO. Writes and single lookups run
 * synchronously; when the DaoManager session has no DAO they return -1 or null, or do nothing. The
 * full list is offered as an RxJava 1 Observable whose query runs only on subscription. Unlike the
 * news and user repositories, writes here post no events.
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;

import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.model.TopUpPaymentItem;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.TopUpPaymentItemDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;

public class TopUpItemRepository {

    /**
     * Returns greenDAO's new row id, or -1 when no DAO is available.
     */
    public static long insert(final Context context, final TopUpPaymentItem topUpPaymentItem) {
        long insertedId;

        TopUpPaymentItemDao topUpPaymentItemDao = getTopUpPaymentItemDao(context);
        if (topUpPaymentItemDao == null) {
            insertedId = -1;
        } else {
            insertedId = topUpPaymentItemDao.insert(topUpPaymentItem);
        }

        return insertedId;
    }

    /**
     * Does nothing when the session has no DAO, so the caller gets no sign that the write was
     * skipped.
     */
    public static void update(final Context context, final TopUpPaymentItem topUpPaymentItem) {
        TopUpPaymentItemDao topUpPaymentItemDao = getTopUpPaymentItemDao(context);
        if (topUpPaymentItemDao != null) {
            topUpPaymentItemDao.update(topUpPaymentItem);
        }
    }

    public static void delete(final Context context, final TopUpPaymentItem topUpPaymentItem) {
        TopUpPaymentItemDao topUpPaymentItemDao = getTopUpPaymentItemDao(context);
        if (topUpPaymentItemDao != null) {
            topUpPaymentItemDao.delete(topUpPaymentItem);
        }
    }

    /**
     * Null means no open session; every public method checks for it.
     */
    private static TopUpPaymentItemDao getTopUpPaymentItemDao(final Context context) {
        DaoManager daoManager = DaoManager.getDaoManager(context);
        DaoSession daoSession = daoManager.getDaoSession();
        return daoSession == null ? null : daoSession.getTopUpPaymentItemDao();
    }

    /**
     * Looks the row up by primary key through a query; unique() yields null when the row is
     * absent.
     */
    public static TopUpPaymentItem getTopUpPaymentId(final Context context,
                                                     final long topUpPaymentId) {
        TopUpPaymentItem result;

        TopUpPaymentItemDao topUpPaymentItemDao = getTopUpPaymentItemDao(context);
        if (topUpPaymentItemDao == null) {
            result = null;
        } else {
            QueryBuilder<TopUpPaymentItem> qb = topUpPaymentItemDao.queryBuilder();
            qb.where(TopUpPaymentItemDao.Properties.Id.eq(topUpPaymentId));
            Query<TopUpPaymentItem> q = qb.build();
            result = q.forCurrentThread().unique();
        }

        return result;
    }

    /**
     * Emits one lazily loaded list, newest Date first, then completes. A missing DAO is reported
     * as NoSuchElementException, and any query failure inside the try goes to onError.
     */
    public static Observable<List<TopUpPaymentItem>> getAllTopUpItems(final Context context) {
        return Observable.create(new Observable.OnSubscribe<List<TopUpPaymentItem>>() {
            @Override
            public void call(Subscriber<? super List<TopUpPaymentItem>> subscriber) {
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    try {
                        TopUpPaymentItemDao topUpPaymentItemDao = getTopUpPaymentItemDao(context);

                        if (topUpPaymentItemDao == null) {
                            subscriber.onError(new NoSuchElementException());
                        } else {
                            QueryBuilder<TopUpPaymentItem> qb = topUpPaymentItemDao.queryBuilder();
                            qb.orderDesc(TopUpPaymentItemDao.Properties.Date);

                            Query<TopUpPaymentItem> q = qb.build();
                            // listLazy keeps the cursor open and caches entities as they are read,
                            // so the subscriber is responsible for closing the list.
                            subscriber.onNext(q.forCurrentThread().listLazy());
                            subscriber.onCompleted();
                        }
                    } catch (Throwable t) {
                        subscriber.onError(t);
                    }
                }
            }
        });
    }
}
