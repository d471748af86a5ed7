package com.solvarel.repositories;

import com.solrevik.button.db.model.MessageItem;

/**
 * Several methods declare throws Throwable, so callers must handle it at the call itself, before
 * using the returned value.
 */
public interface MessageRepository {
    io.reactivex.i<MessageItem> findMessageOrThrow(long itemId) throws Throwable;

    io.reactivex.u<MessageItem> fetchMessage(long id);

    io.reactivex.i<MessageItem> findMessage(long id);

    io.reactivex.m<com.a.a.b_2<MessageItem>> observeMessageList(long chatId);

    io.reactivex.m<org.greenrobot.greendao.c.h<MessageItem>> observeMessagePage(long itemId);

    io.reactivex.a_2 saveMessage(MessageItem item, boolean update) throws Throwable;

    io.reactivex.u<Long> insertMessage(MessageItem item, boolean silently) throws Throwable;

    io.reactivex.a_2 deleteMessage(long itemId, boolean silently) throws Throwable;

    /**
     * Bulk deletion and counting are keyed by subscriptionId, not by item or chat id.
     */
    io.reactivex.a_2 deleteMessagesFor(long subscriptionId);

    io.reactivex.u<Integer> countMessages(long subscriptionId);
}
