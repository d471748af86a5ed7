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

import rx.d_2;

public final class MessageItemObservables {

    private static MessageItemDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getMessageItemDao();
    }

    public static void saveMessageItem(Context context, MessageItem messageItem) {
        MessageItemDao dao = getDao(context);

        dao.i(messageItem);
    }

    public static d_2<LazyList<MessageItem>> observeMessagesInConversation(final Context context, final long conversationId) {
        return d_2.a((Callable<LazyList<MessageItem>>) () -> {
            MessageItemDao dao = getDao(context);

            QueryBuilder<MessageItem> queryBuilder = dao.f()
                    .a(MessageItemDao.Properties.ConversationId.a(conversationId), new WhereCondition[]{MessageItemDao.Properties.State.b(0, 11)})
                    .a(MessageItemDao.Properties.Date, MessageItemDao.Properties.Id)
                    .a(1000); // max of 1000 items

            LazyList<MessageItem> messages = queryBuilder
                    .b()
                    .b()
                    .d();

            return messages;
        });
    }

    public static d_2<MessageItem> observeMessageById(final Context context, final long id) {
        return d_2.a((Callable<MessageItem>) () -> {
            MessageItemDao dao = getDao(context);

            return dao.c(id);
        });
    }

    public static d_2<Integer> observeUnreadCount(final Context context, final long userId, final long conversationId) {
        return d_2.a((Callable<Integer>) () -> {
            MessageItemDao dao = getDao(context);

            QueryBuilder<MessageItem> qb = dao.f();
            qb.a(MessageItemDao.Properties.ConversationId.a(userId),
                    new WhereCondition[]{MessageItemDao.Properties.SenderUserId.a(conversationId),
                            MessageItemDao.Properties.State.a(5, 8, 9, 10)});

            long totalCount = qb.g();
            return (int) totalCount;
        });
    }

    public static d_2<Integer> observeTotalUnreadCount(final Context context, final boolean withMarkets) {
        final Context appContext = context.getApplicationContext();

        return d_2.a((Callable<Integer>) () -> {
            MessageItemDao messageItemDao = getDao(appContext);

            final QueryBuilder<MessageItem> qb = messageItemDao.f();
            qb.a(MessageItemDao.Properties.SenderUserId.b(UserStore.getMainUserId()));
            qb.a(MessageItemDao.Properties.State.a(5, 8, 9, 10));


            // filter only «visible in chat list» conversations
            qb.a(MessageItemDao.Properties.ConversationId, ConversationItem.class, ConversationItemDao.Properties.Id)
                    .a(ConversationItemDao.Properties.VisibleInChatList.a(), ConversationItemDao.Properties.VisibleInChatList.a(true), new WhereCondition[0])
                    .a(ConversationItemDao.Properties.hidden.a(), ConversationItemDao.Properties.hidden.a(false), new WhereCondition[0]);

            int totalCount = (int) qb.g();

            if (withMarkets) {
                totalCount += ContentOfferStore.countNew(context);
            }

            return totalCount;
        });
    }

    public static d_2<Integer> observeUnreadCountForUser(final Context context, final long userId) {
        return d_2.a((Callable<Integer>) () -> {
            MessageItemDao dao = getDao(context);

            final QueryBuilder<MessageItem> qb = dao.f();
            qb.a(MessageItemDao.Properties.SenderUserId.b(userId));
            qb.a(MessageItemDao.Properties.Type.a(14));
            qb.a(MessageItemDao.Properties.State.a(5, 8, 9, 10));

            // filter only «visible in chat list» conversations
            qb.a(MessageItemDao.Properties.ConversationId, ConversationItem.class, ConversationItemDao.Properties.Id)
                    .a(ConversationItemDao.Properties.VisibleInChatList.a(), ConversationItemDao.Properties.VisibleInChatList.a(true), new WhereCondition[0])
                    .a(ConversationItemDao.Properties.hidden.a(), ConversationItemDao.Properties.hidden.a(false), new WhereCondition[0]);

            int totalCount = (int) qb.g();
            return totalCount;
        });
    }
}
