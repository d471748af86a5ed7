/*
 * Read-only queries over news rows, wrapped as cold RxJava 1 Observables so the database work runs
 * only on subscription, on whatever thread the subscriber uses. Each Observable emits one value
 * and completes, or reports an error when the session has no DAO or the query throws. A subscriber
 * that has already unsubscribed receives nothing.
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;

import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.model.NewsItem;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.NewsItemDao;

import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class NewsItemRepositoryRx {

    private static NewsItemDao getNewsItemDao(final Context context) {
        DaoManager daoManager = DaoManager.getDaoManager(context);
        DaoSession daoSession = daoManager.getDaoSession();
        return daoSession == null ? null : daoSession.getNewsItemDao();
    }

    /**
     * Items are sorted by Type ascending, then newest Date first within a type, then DisplayName
     * ascending; a type 1 item with an older date therefore still precedes every type 3 item.
     */
    public static Observable<List<NewsItem>> getAllNews(final Context context) {
        return Observable.create(new Observable.OnSubscribe<List<NewsItem>>() {
            @Override
            public void call(Subscriber<? super List<NewsItem>> subscriber) {
                if (subscriber != null && !subscriber.isUnsubscribed()) {

                    NewsItemDao newsItemDao = getNewsItemDao(context);

                    if (newsItemDao == null) {
                        subscriber.onError(new Throwable("dao is null"));
                    } else {
                        try {
                            QueryBuilder<NewsItem> qb = newsItemDao.queryBuilder();
                            qb.orderAsc(NewsItemDao.Properties.Type);
                            qb.orderDesc(NewsItemDao.Properties.Date);
                            qb.orderAsc(NewsItemDao.Properties.DisplayName);

                            List<NewsItem> newsItems = qb.build().forCurrentThread().list();
                            // load the related user of each item on this thread
                            for (NewsItem newsItem : newsItems) {
                                // The returned value is discarded; the call only resolves the
                                // relation before onNext, so consumers receive items whose user is
                                // already loaded.
                                newsItem.getUserItem();
                            }
                            subscriber.onNext(newsItems);
                            subscriber.onCompleted();
                        } catch (Throwable t) {
                            subscriber.onError(t);
                        }
                    }
                }
            }
        });
    }

    /**
     * Emits the number of news rows whose Read flag is null or not true.
     */
    public static Observable<Integer> getCountUnread(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (subscriber != null && !subscriber.isUnsubscribed()) {

                    NewsItemDao newsItemDao = getNewsItemDao(context);
                    if (newsItemDao == null) {
                        subscriber.onNext(0);
                        subscriber.onError(new Throwable("dao is null"));
                    } else {
                        try {
                            QueryBuilder<NewsItem> qb = newsItemDao.queryBuilder();
                            // Null has to be tested separately because a SQL comparison with NULL
                            // is never true; rows with Read true, false and null give a count of
                            // 2.
                            qb.whereOr(NewsItemDao.Properties.Read.isNull(), NewsItemDao.Properties.Read.notEq(true));
                            CountQuery<NewsItem> cq = qb.buildCount();
                            // The long count is narrowed to int.
                            subscriber.onNext((int) cq.forCurrentThread().count());
                            subscriber.onCompleted();
                        } catch (Throwable t) {
                            subscriber.onError(t);
                        }
                    }
                }
            }
        });
    }
}
