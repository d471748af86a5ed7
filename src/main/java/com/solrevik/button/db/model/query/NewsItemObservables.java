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

import rx.d_2;

public final class NewsItemObservables {

    private static NewsItemDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getNewsItemDao();
    }

    public static d_2<Integer> countUnreadNews(final Context context) {
        return d_2.a((Callable<Integer>) () -> {
            NewsItemDao dao = getDao(context);

            QueryBuilder<NewsItem> qb = dao.f();

            qb.a(NewsItemDao.Properties.Read.a(), NewsItemDao.Properties.Read.b(true), new WhereCondition[0]);
            qb.a(NewsItemDao.Properties.Type.a(1));

            qb.a(NewsItemDao.Properties.UserId, UserItem.class, UserItemDao.Properties.Id)
                    .a(UserItemDao.Properties.InformationInitialized.a(true), new WhereCondition[]{UserItemDao.Properties.Active.a()});

            return (int) qb.d().b().c();
        });
    }
}
