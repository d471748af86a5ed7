/*
 * Declares message storage as RxJava types: lookups, streams, paged reads, saves, inserts, deletes
 * and counts, keyed by item, chat or subscription id. Several methods declare throws Throwable, so
 * callers of those must handle errors both when the call is made and through the returned stream.
 */
package com.solvarel.repositories;

import com.solrevik.button.db.model.MessageItem;

public interface MessageRepository {
    /**
     * Declares throws Throwable, so callers must catch or rethrow Throwable and not only
     * Exception. saveMessage, insertMessage and deleteMessage carry the same clause.
     */
    io.reactivex.Maybe<MessageItem> findMessageOrThrow(long itemId) throws Throwable;

    io.reactivex.Single<MessageItem> fetchMessage(long id);

    /** The draft (the not yet sent message) with this id; fails when there is none. */
    io.reactivex.Single<MessageItem> getDraft(long messageId);

    /** Marks every message of the chat read. */
    io.reactivex.Completable markMessagesRead(long chatId);

    io.reactivex.Maybe<MessageItem> findMessage(long id);

    io.reactivex.Observable<com.seldario.Option<MessageItem>> observeMessageList(long chatId);

    /**
     * Emits greenDAO LazyList pages, which hold entities loaded from a query result rather than a
     * plain list.
     */
    io.reactivex.Observable<org.greenrobot.greendao.query.LazyList<MessageItem>> observeMessagePage(long itemId);

    io.reactivex.Completable saveMessage(MessageItem item, boolean update) throws Throwable;

    /**
     * Returns the new row's id as a Long inside a Single.
     */
    io.reactivex.Single<Long> insertMessage(MessageItem item, boolean silently) throws Throwable;

    io.reactivex.Completable deleteMessage(long itemId, boolean silently) throws Throwable;

    io.reactivex.Completable deleteMessagesFor(long subscriptionId);

    io.reactivex.Single<Integer> countMessages(long subscriptionId);
}
