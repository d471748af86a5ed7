/*
 * Wraps an unread-news count in an RxJava Observable, so the query runs only on subscription, on
 * the subscribing thread, and again for each subscriber.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.NewsItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.NewsItemDao;
import com.solrevik.button.db.model.dao.UserItemDao;

import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;

public final class NewsItemObservables {

    private static NewsItemDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getNewsItemDao();
    }

    public static Observable<Integer> countUnreadNews(final Context context) {
        return Observable.fromCallable((Callable<Integer>) () -> {
            NewsItemDao dao = getDao(context);

            QueryBuilder<NewsItem> qb = dao.queryBuilder();

            // notEq(true) alone skips NULL, so isNull is ORed in; the group is ANDed with type 1.
            qb.whereOr(NewsItemDao.Properties.Read.isNull(), NewsItemDao.Properties.Read.notEq(true), new WhereCondition[0]);
            qb.where(NewsItemDao.Properties.Type.eq(1));

            // An inner join on UserId, so news whose user is missing, uninitialized or has a
            // non-null Active is not counted.
            qb.join(NewsItemDao.Properties.UserId, UserItem.class, UserItemDao.Properties.Id)
                    .where(UserItemDao.Properties.InformationInitialized.eq(true), new WhereCondition[]{UserItemDao.Properties.Active.isNull()});

            return (int) qb.buildCount().forCurrentThread().count();
        });
    }
}
