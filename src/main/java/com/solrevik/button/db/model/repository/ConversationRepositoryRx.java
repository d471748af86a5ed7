/*
 * Reactive variants of the conversation reads, built on RxJava 1 Observable.create. Each
 * subscription runs its greenDAO query on the thread that subscribes, emits one value and
 * completes. If there is no session or the query throws, it ends with onError. Only the
 * application context is captured, not the context passed in. The list methods hand their
 * subscriber an uncached LazyList with an open cursor. Each one closes that list itself if the
 * subscriber leaves before delivery or if onNext throws.
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;
import android.text.TextUtils;

import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.ConversationItemDao;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.UserItemDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import rx.Observable;
import rx.Subscriber;

public class ConversationRepositoryRx {
    private static ConversationItemDao getConversationItemDao(Context context) {
        DaoSession daoSession = DaoManager.getDaoManager(context).getDaoSession();
        return daoSession == null ? null : daoSession.getConversationItemDao();
    }

    public static Observable<LazyList<ConversationItem>> getAllConversations(final Context context, final String searchText) {
        return getAllConversations(context, searchText, false);
    }

    public static Observable<LazyList<ConversationItem>> getAllConversations(final Context context_, final String searchText, final boolean onlyActive) {
        // Captures the application context so the observable does not keep the caller's context
        // alive.
        final Context context = context_.getApplicationContext();

        return Observable.create(new Observable.OnSubscribe<LazyList<ConversationItem>>() {
            @Override
            public void call(Subscriber<? super LazyList<ConversationItem>> s) {
                // A subscriber that has already unsubscribed gets no events at all, not even a
                // terminal one.
                if (s == null || s.isUnsubscribed())
                    return;

                try {
                    ConversationItemDao conversationItemDao = getConversationItemDao(context);
                    if (conversationItemDao == null) {
                        // A missing session is reported as an error, not as an empty list.
                        s.onError(new Throwable("dao is null"));
                        return;
                    }
                    QueryBuilder<ConversationItem> queryBuilder = conversationItemDao.queryBuilder();
                    queryBuilder.whereOr(ConversationItemDao.Properties.MarkedDeleted.isNull(), ConversationItemDao.Properties.MarkedDeleted.eq(false));
                    queryBuilder.whereOr(ConversationItemDao.Properties.VisibleInChatList.isNull(), ConversationItemDao.Properties.VisibleInChatList.eq(true));
                    // The text is wrapped in % for a substring match, and a null Name is excluded.
                    // Example: "ann" becomes "%ann%" and matches "Joanna".
                    if (!TextUtils.isEmpty(searchText))
                        queryBuilder.where(ConversationItemDao.Properties.Name.isNotNull(), ConversationItemDao.Properties.Name.like("%"+searchText+"%"));

                    // Ordered only by LastMessageDate, newest first; OrderIndex plays no part
                    // here.
                    queryBuilder.orderDesc(ConversationItemDao.Properties.LastMessageDate);

                    if (onlyActive) {
                        // Joins each conversation's UserId to UserItem.Id and keeps rows whose
                        // user has UserState 1 and a null Active. Conversations without a matching
                        // user drop out.
                        queryBuilder
                                .join(ConversationItemDao.Properties.UserId, UserItem.class, UserItemDao.Properties.Id)
                                .where(UserItemDao.Properties.UserState.eq(1), UserItemDao.Properties.Active.isNull())

                        ;
                    }
                    Query<ConversationItem> query = queryBuilder.build();
                    // Uncached lazy list: rows load from the open cursor as they are read, so
                    // whoever holds it must close it.
                    LazyList<ConversationItem> list = query.forCurrentThread().listLazyUncached();
                    // Checks again after the query, because the subscriber may have left while it
                    // ran; the cursor is closed and nothing is emitted.
                    if (s.isUnsubscribed()) {
                        list.close();
                        return;
                    }

                    // If onNext throws, delivered stays false and the finally block closes the
                    // cursor. The exception then reaches the outer catch and becomes onError. Once
                    // delivered, the subscriber owns the list.
                    boolean delivered = false;
                    try {
                        s.onNext(list);
                        delivered = true;
                    } finally {
                        if (!delivered)
                            list.close();
                    }
                    s.onCompleted();
                } catch (Throwable throwable) {
                    // Any failure here, including one from onNext or onCompleted, is turned into
                    // onError.
                    s.onError(throwable);
                }
            }
        });
    }

    public static Observable<LazyList<ConversationItem>> getAllGroups(final Context context, final String searchText) {
        return getAllGroups(context, searchText, false);
    }

    public static Observable<LazyList<ConversationItem>> getAllGroups(final Context context_, final String searchText, final boolean active) {
        final Context context = context_.getApplicationContext();

        return Observable.create(new Observable.OnSubscribe<LazyList<ConversationItem>>() {
            @Override
            public void call(Subscriber<? super LazyList<ConversationItem>> s) {
                if (s == null || s.isUnsubscribed())
                    return;

                try {
                    ConversationItemDao conversationItemDao = getConversationItemDao(context);
                    if (conversationItemDao == null) {
                        s.onError(new Throwable("dao is null"));
                        return;
                    }

                    QueryBuilder<ConversationItem> queryBuilder = conversationItemDao.queryBuilder();
                    // Groups are rows whose Personal flag is null or false; the deleted and
                    // visibility filters match getAllConversations.
                    queryBuilder.whereOr(ConversationItemDao.Properties.Personal.isNull(), ConversationItemDao.Properties.Personal.eq(false));
                    queryBuilder.whereOr(ConversationItemDao.Properties.MarkedDeleted.isNull(), ConversationItemDao.Properties.MarkedDeleted.eq(false));
                    queryBuilder.whereOr(ConversationItemDao.Properties.VisibleInChatList.isNull(), ConversationItemDao.Properties.VisibleInChatList.eq(true));
                    if (!TextUtils.isEmpty(searchText))
                        queryBuilder.where(ConversationItemDao.Properties.Name.isNotNull(), ConversationItemDao.Properties.Name.like("%"+searchText+"%"));
                    // active keeps only rows whose State equals 1. Unlike getAllConversations, no
                    // user join is done.
                    if (active)
                        queryBuilder.where(ConversationItemDao.Properties.State.eq(1));

                    queryBuilder.orderDesc(ConversationItemDao.Properties.LastMessageDate);

                    Query<ConversationItem> query = queryBuilder.build();
                    // Same ownership rules as getAllConversations: closed here if undelivered,
                    // otherwise the subscriber closes it.
                    LazyList<ConversationItem> list = query.forCurrentThread().listLazyUncached();
                    if (s.isUnsubscribed()) {
                        list.close();
                        return;
                    }

                    boolean delivered = false;
                    try {
                        s.onNext(list);
                        delivered = true;
                    } finally {
                        if (!delivered)
                            list.close();
                    }
                    s.onCompleted();
                } catch (Throwable throwable) {
                    s.onError(throwable);
                }
            }
        });
    }

    public static Observable<ConversationItem> getConversation(final Context context_, final Long conversationItemId) {
        final Context context = context_.getApplicationContext();

        return Observable.create(new Observable.OnSubscribe<ConversationItem>() {
            @Override
            public void call(Subscriber<? super ConversationItem> s) {
                if (s == null || s.isUnsubscribed())
                    return;

                try {
                    ConversationItemDao conversationItemDao = getConversationItemDao(context);
                    if (conversationItemDao == null) {
                        s.onError(new Throwable("dao is null"));
                        return;
                    }

                    QueryBuilder<ConversationItem> queryBuilder = conversationItemDao.queryBuilder();
                    queryBuilder.where(ConversationItemDao.Properties.Id.eq(conversationItemId));
                    Query<ConversationItem> query = queryBuilder.build();
                    // unique returns null when no row has this id, and that null is passed to
                    // onNext. If more than one row matches, it throws, which ends in onError.
                    ConversationItem conversationItem = query.forCurrentThread().unique();

                    s.onNext(conversationItem);
                    s.onCompleted();
                } catch (Throwable throwable) {
                    s.onError(throwable);
                }
            }
        });
    }
}
