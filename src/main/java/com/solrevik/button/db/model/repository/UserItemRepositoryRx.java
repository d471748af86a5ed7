/*
 * RxJava 1 wrappers around user lookups, so that a row is loaded only when a subscriber
 * subscribes. Lookups by id go straight to the DAO, while the main-user and seq lookups reuse
 * UserItemRepository, including its cached main user id. Each Observable emits at most one user,
 * which may be null.
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;

import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.UserItemDao;

import rx.Observable;
import rx.Subscriber;

public class UserItemRepositoryRx {


    /**
     * Skips work for an unsubscribed subscriber; a missing DAO or any load failure goes to
     * onError, while a missing row emits null and completes.
     */
    public static Observable<UserItem> getUserItemForId(final Context context, final long userId) {
        return Observable.create(new Observable.OnSubscribe<UserItem>() {
            @Override
            public void call(Subscriber<? super UserItem> subscriber) {
                try {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }

                    UserItemDao userItemDao = getUserItemDao(context);

                    if (userItemDao == null) {
                        subscriber.onError(new Throwable("dao not created"));
                    } else {
                        UserItem userItem = userItemDao.load(userId);
                        subscriber.onNext(userItem);
                        subscriber.onCompleted();
                    }
                } catch (Throwable t) {
                    subscriber.onError(t);
                }

            }
        });
    }

    private static UserItemDao getUserItemDao(final Context context) {
        DaoManager daoManager = DaoManager.getDaoManager(context);
        DaoSession daoSession = daoManager.getDaoSession();
        return daoSession == null ? null : daoSession.getUserItemDao();
    }

    /**
     * The main id is read when the Observable is built, not on subscribe, so this Observable does
     * not see a later change; with no stored id it just emits null.
     */
    public static Observable<UserItem> getMainUserItem(final Context context) {
        long mainUserItemId = UserItemRepository.getMainUserItemId(context);

        return mainUserItemId == -1 ? Observable.just(null) : getUserItemForId(context, mainUserItemId);
    }


    /**
     * Delegates to the synchronous lookup, which already returns null without a DAO.
     */
    public static Observable<UserItem> getUserItemForSeq(final Context context, final String seq) {
        return Observable.create(new Observable.OnSubscribe<UserItem>() {
            @Override
            public void call(Subscriber<? super UserItem> subscriber) {

                UserItem userItem = UserItemRepository.getUserItemForSeq(context, seq);
                subscriber.onNext(userItem);
                subscriber.onCompleted();

            }
        });
    }

}
