/*
 * Wraps a single external-media-id lookup on the MediaContentItem table in an RxJava Observable.
 * The query runs on whatever thread subscribes, once per subscription. It emits one value, which
 * may be null when no row matches, and then completes. A missing DAO session or any exception
 * thrown by the query is delivered through onError instead.
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;

import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.MediaContentItemDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import rx.Observable;
import rx.Subscriber;

/**
 * Repository for operations with Avatars,
 * INFO: now avatar save into MediaContentItem table with specific TYPE:
 */
public class AvatarRepositoryRx {
    /**
     * Returns null when DaoManager has no session, which the Observable turns into an error.
     */
    private static MediaContentItemDao getMediaContentItemDao(Context applicationContext) {
        DaoSession daoSession = DaoManager.getDaoManager(applicationContext).getDaoSession();
        return daoSession == null ? null : daoSession.getMediaContentItemDao();
    }

    public static Observable<MediaContentItem> getAvatarWithExtId(final Context applicationContext, final String extMediaId) {
        return Observable.create(new Observable.OnSubscribe<MediaContentItem>() {
            @Override
            public void call(Subscriber<? super MediaContentItem> subscriber) {
                // Nothing runs for a subscriber that is already gone, so no query is wasted.
                if (subscriber == null || subscriber.isUnsubscribed()) {
                    return;
                }

                try {
                    final MediaContentItemDao avatarItemDao = getMediaContentItemDao(applicationContext);
                    if (avatarItemDao == null) {
                        // A missing session becomes an error event rather than a null emission.
                        // This lets subscribers tell it apart from "no matching row".
                        subscriber.onError(new Throwable("dao is null"));
                        return;
                    }

                    final QueryBuilder<MediaContentItem> mediaContentItemQueryBuilder = avatarItemDao.queryBuilder();
                    mediaContentItemQueryBuilder.where(MediaContentItemDao.Properties.ExtMediaId.eq(extMediaId));

                    final Query<MediaContentItem> avatarItemQuery = mediaContentItemQueryBuilder.build();
                    // forCurrentThread is needed because the subscription thread is not known in
                    // advance. unique() gives null for zero matches, and that null is passed to
                    // onNext as is.
                    MediaContentItem avatarForId = avatarItemQuery.forCurrentThread().unique();
                    subscriber.onNext(avatarForId);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    // Any failure, including unique() finding more than one row, ends the stream
                    // with onError after no onNext.
                    subscriber.onError(e);
                }
            }
        });
    }
}
