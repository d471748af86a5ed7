package com.solrevik.button.db.model.query;

import android.content.Context;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.dao.ConversationItemDao;
import com.solrevik.button.db.model.dao.MessageItemDao;

import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;

public final class MessageItemObservables {

    private static MessageItemDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getMessageItemDao();
    }

    public static void saveMessageItem(Context context, MessageItem messageItem) {
        MessageItemDao dao = getDao(context);

        dao.update(messageItem);
    }

    public static Observable<LazyList<MessageItem>> observeMessagesInConversation(final Context context, final long conversationId) {
        return Observable.fromCallable((Callable<LazyList<MessageItem>>) () -> {
            MessageItemDao dao = getDao(context);

            QueryBuilder<MessageItem> queryBuilder = dao.queryBuilder()
                    .where(MessageItemDao.Properties.ConversationId.eq(conversationId), new WhereCondition[]{MessageItemDao.Properties.State.notIn(0, 11)})
                    .orderAsc(MessageItemDao.Properties.Date, MessageItemDao.Properties.Id)
                    .limit(1000); // max of 1000 items

            LazyList<MessageItem> messages = queryBuilder
                    .build()
                    .forCurrentThread()
                    .listLazy();

            return messages;
        });
    }

    public static Observable<MessageItem> observeMessageById(final Context context, final long id) {
        return Observable.fromCallable((Callable<MessageItem>) () -> {
            MessageItemDao dao = getDao(context);

            return dao.load(id);
        });
    }

    public static Observable<Integer> observeUnreadCount(final Context context, final long userId, final long conversationId) {
        return Observable.fromCallable((Callable<Integer>) () -> {
            MessageItemDao dao = getDao(context);

            QueryBuilder<MessageItem> qb = dao.queryBuilder();
            qb.where(MessageItemDao.Properties.ConversationId.eq(userId),
                    new WhereCondition[]{MessageItemDao.Properties.SenderUserId.eq(conversationId),
                            MessageItemDao.Properties.State.in(5, 8, 9, 10)});

            long totalCount = qb.count();
            return (int) totalCount;
        });
    }

    public static Observable<Integer> observeTotalUnreadCount(final Context context, final boolean withMarkets) {
        final Context appContext = context.getApplicationContext();

        return Observable.fromCallable((Callable<Integer>) () -> {
            MessageItemDao messageItemDao = getDao(appContext);

            final QueryBuilder<MessageItem> qb = messageItemDao.queryBuilder();
            qb.where(MessageItemDao.Properties.SenderUserId.notEq(UserStore.getMainUserId()));
            qb.where(MessageItemDao.Properties.State.in(5, 8, 9, 10));


            // filter only «visible in chat list» conversations
            qb.join(MessageItemDao.Properties.ConversationId, ConversationItem.class, ConversationItemDao.Properties.Id)
                    .whereOr(ConversationItemDao.Properties.VisibleInChatList.isNull(), ConversationItemDao.Properties.VisibleInChatList.eq(true), new WhereCondition[0])
                    .whereOr(ConversationItemDao.Properties.Hidden.isNull(), ConversationItemDao.Properties.Hidden.eq(false), new WhereCondition[0]);

            int totalCount = (int) qb.count();

            if (withMarkets) {
                totalCount += ContentOfferStore.countNew(context);
            }

            return totalCount;
        });
    }

    public static Observable<Integer> observeUnreadCountForUser(final Context context, final long userId) {
        return Observable.fromCallable((Callable<Integer>) () -> {
            MessageItemDao dao = getDao(context);

            final QueryBuilder<MessageItem> qb = dao.queryBuilder();
            qb.where(MessageItemDao.Properties.SenderUserId.notEq(userId));
            qb.where(MessageItemDao.Properties.Type.eq(14));
            qb.where(MessageItemDao.Properties.State.in(5, 8, 9, 10));

            // filter only «visible in chat list» conversations
            qb.join(MessageItemDao.Properties.ConversationId, ConversationItem.class, ConversationItemDao.Properties.Id)
                    .whereOr(ConversationItemDao.Properties.VisibleInChatList.isNull(), ConversationItemDao.Properties.VisibleInChatList.eq(true), new WhereCondition[0])
                    .whereOr(ConversationItemDao.Properties.Hidden.isNull(), ConversationItemDao.Properties.Hidden.eq(false), new WhereCondition[0]);

            return (int) qb.count();
        });
    }
}
