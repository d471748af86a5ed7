package com.solrevik.button.db.model.query;

import android.content.Context;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.MessageItemDao;
import com.solrevik.button.events.conversation.Spare;
import com.solrevik.button.requests.MessageInsertedEvent;
import com.solrevik.button.requests.MessageUpdatedEvent;
import com.solrevik.button.requests.RangeValue;
import com.jaldatro.common.logging.Logger;
import com.solvarel.common.Nullables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class MessageItemStore {

    private static final List<Integer> messageTypes = Arrays.asList(0, 3, 1, 4, 15, 21, 16, 2);

    private static MessageItemDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getMessageItemDao();
    }

    public static void updateMessageItem(Context context, MessageItem messageItem) {
        MessageItemDao dao = getDao(context);

        dao.i(messageItem);
    }

    public static void updateAndPublish(Context context, MessageItem messageItem) {
        MessageItemDao dao = getDao(context);
        dao.i(messageItem);

        Long messageId = messageItem.getId();
        if (messageId != null && messageId > 0)
            EventBus.a().d(new MessageUpdatedEvent(messageId, messageItem.getConversationId()));
    }

    public static long insertMessageItem(Context context, MessageItem messageItem) {
        MessageItemDao dao = getDao(context);

        return dao.d(messageItem);
    }

    public static long insertAndPublish(Context context, MessageItem messageItem) {
        long id;

        if (messageItem.getType() == null && !Nullables.isIntEqualTo(messageItem.getState(), 0)) {
            Logger.error("Type2: %s", messageItem);

            // drop such insertion
            id = -1;

        } else {

            MessageItemDao dao = getDao(context);
            id = dao.d(messageItem);

            if (id > 0) {
                EventBus.a().d(new MessageInsertedEvent(id, messageItem.getConversationId()));
            }
        }

        return id;
    }

    public static void deleteMessageItemWithId(Context context, long messageId) {
        MessageItem messageItem = getMessageItemById(context, messageId);
        if (messageItem != null) {
            MessageItemDao dao = getDao(context);

            dao.f(messageItem);
        } else {
            Logger.info("deleteMessageItemWithId: already missed for id %d", messageId);
        }
    }

    public static LazyList<MessageItem> searchMessages(Context context, String query) {
        MessageItemDao dao = getDao(context);
        LazyList<MessageItem> userList = dao.f()
                .a(MessageItemDao.Properties.State.b(0),
                        new WhereCondition[]{MessageItemDao.Properties.State.b(11),
                                MessageItemDao.Properties.Text.a("%" + query + "%")})
                .b(MessageItemDao.Properties.Date)
                .b()
                .b()
                .e();

        return userList;
    }


    static List<Long> getMessageIdsForConversation(Context context, long conversationId) {
        MessageItemDao dao = getDao(context);
        QueryBuilder<MessageItem> queryBuilder = dao.f();
        queryBuilder.a(MessageItemDao.Properties.Type.a(5, 14),
                new WhereCondition[]{MessageItemDao.Properties.ConversationId.a(conversationId)});

        LazyList<MessageItem> onlyMessages = queryBuilder.b().b().e();

        List<Long> messageIds = new ArrayList<>(onlyMessages.size());
        for (MessageItem message : onlyMessages)
            messageIds.add(message.getId());
        onlyMessages.close();

        return messageIds;
    }

    public static MessageItem getMessageItemById(Context context, long messageId) {
        MessageItemDao dao = getDao(context);

        return dao.c(messageId);
    }

    public static MessageItem getMessageItemByKey(Context context, String extMessageId) {
        MessageItemDao dao = getDao(context);

        return dao.f()
                .a(MessageItemDao.Properties.ExtMessageId.a((Object) extMessageId))
                .b()
                .b()
                .f();
    }

    public static MessageItem getFirstMessageForConversation(Context context, long conversationId) {
        MessageItemDao dao = getDao(context);
        List<MessageItem> messages = dao.f()
                .a(MessageItemDao.Properties.ConversationId.a(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.State.a(0)})
                .b(MessageItemDao.Properties.Id)
                .b()
                .b()
                .c();

        if (messages != null && !messages.isEmpty()) {
            return messages.get(0);
        } else {
            return null;
        }
    }

    public static MessageItem findMessageItemByIds(Context context, Long messageContentId, Long senderUserId) {
        return findMessageItemByIdsFiltered(context, messageContentId, senderUserId, false);
    }

    public static MessageItem findMessageItemByIdsFiltered(Context context, Long messageContentId, Long senderUserId, boolean checkState) {
        MessageItemDao dao = getDao(context);

        QueryBuilder<MessageItem> queryBuilder = dao.f();
        queryBuilder.a(MessageItemDao.Properties.MediaContentItemId.a(messageContentId),
                new WhereCondition[]{MessageItemDao.Properties.SenderUserId.a(senderUserId)});

        if (checkState) {
            queryBuilder.a(MessageItemDao.Properties.State.a(4));
        }

        MessageItem messageItem = queryBuilder.b().b().f();

        return messageItem;
    }

    public static List<MessageItem> getPendingMessages(Context context, Long conversationId) {
        MessageItemDao dao = getDao(context);
        LazyList<MessageItem> userList = dao.f()
                .a(MessageItemDao.Properties.Type.b(),
                        new WhereCondition[]{MessageItemDao.Properties.ConversationId.a(conversationId),
                                MessageItemDao.Properties.State.a(6)})
                .b()
                .b()
                .e();

        return userList;
    }

    public static void markMessagesAsRead(Context context, Long conversationId, Long senderId) {

        MessageItemDao dao = getDao(context);

        QueryBuilder<MessageItem> queryBuilder = dao.f();
        queryBuilder.a(MessageItemDao.Properties.ConversationId.a(conversationId),
                new WhereCondition[]{MessageItemDao.Properties.SenderUserId.b(senderId),
                        MessageItemDao.Properties.State.a(5, 8, 9, 10)});

        LazyList<MessageItem> messageItems = queryBuilder.b().b().e();

        if (messageItems != null && messageItems.size() > 0) {
            try {
                for (MessageItem messageItem : messageItems) {
                    messageItem.setKind(6);
                }
                dao.b(messageItems);

            } catch (Throwable t) {
                Logger.error("Update to MARKED AS READ error");
            } finally {
                messageItems.close();
            }
        } else {
            if (messageItems != null) {
                messageItems.close();
            }
        }
    }

    public static void markMessagesAsReadUpTo(Context context, Long conversationId, long messageId) {

        MessageItemDao dao = getDao(context);

        QueryBuilder<MessageItem> queryBuilder = dao.f();
        queryBuilder.a(MessageItemDao.Properties.ConversationId.a(conversationId),
                new WhereCondition[]{MessageItemDao.Properties.SenderUserId.b(messageId),
                        MessageItemDao.Properties.State.a(10)});

        LazyList<MessageItem> messageItems = queryBuilder.b().b().e();

        if (messageItems != null && messageItems.size() > 0) {
            try {
                for (MessageItem messageItem : messageItems) {
                    messageItem.setKind(7);
                }
                dao.b(messageItems);

            } catch (Throwable t) {
                Logger.error("Update to READ error");
            } finally {
                messageItems.close();
            }
        } else {
            if (messageItems != null) {
                messageItems.close();
            }
        }
    }

    public static int countUnreadMessages(Context context, long conversationId, long userId) {
        long totalCount = unreadMessagesQuery(context, conversationId)
                .a(MessageItemDao.Properties.ConversationId.a(userId))
                .d()
                .b()
                .c();
        return (int) totalCount;
    }

    private static QueryBuilder unreadMessagesQuery(Context context, long conversationId) {
        MessageItemDao dao = getDao(context);

        return dao.f()
                .a(MessageItemDao.Properties.SenderUserId.b(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.State.a(5, 8, 9, 10)});
    }

    public static MessageItem getFirstMessageByType(Context context, long userId, long conversationId) {
        MessageItemDao dao = getDao(context);

        MessageItem messageItem = dao.f()
                .a(MessageItemDao.Properties.ConversationId.a(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.Type.a(9),
                                MessageItemDao.Properties.SenderUserId.a(userId)})
                .b()
                .b()
                .f();

        return messageItem;
    }

    public static void deleteMessagesOfType(Context context, long userId, long conversationId) {
        MessageItemDao dao = getDao(context);

        QueryBuilder<MessageItem> queryBuilder = dao.f();
        queryBuilder.a(MessageItemDao.Properties.ConversationId.a(conversationId),
                new WhereCondition[]{MessageItemDao.Properties.Type.a(9),
                        MessageItemDao.Properties.SenderUserId.a(userId)});
        List<MessageItem> messagesList = queryBuilder
                .b()
                .c();

        if (messagesList != null) {
            for (MessageItem message : messagesList) {
                long id = message.getId();
                dao.f(message);
                EventBus.a().d(new RangeValue(id, 0, conversationId));
            }
        }
    }

    public static void deleteMessagesInConversation(Context context, long conversationId) {
        MessageItemDao dao = getDao(context);

        QueryBuilder<MessageItem> queryBuilder = dao.f();
        queryBuilder.a(MessageItemDao.Properties.ConversationId.a(conversationId),
                new WhereCondition[]{MessageItemDao.Properties.Type.a(9)});
        List<MessageItem> messagesList = queryBuilder
                .b()
                .c();

        if (messagesList != null) {
            for (MessageItem message : messagesList) {
                dao.f(message);
                EventBus.a().d(new RangeValue(message.getId(), 9, conversationId));
            }
        }
    }

    public static void deleteSpecialConversationMessages(Context context, long conversationId) {
        Logger.debug("deleteSpecialConversationMessages");

        MessageItemDao dao = getDao(context);
        dao.f()
                .a(MessageItemDao.Properties.ConversationId.a(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.Type.b(messageTypes)})
                .c()
                .b()
                .c();
    }

    public static List<MessageItem> getQueuedMessages(Context context) {
        MessageItemDao dao = getDao(context);

        return dao.f()
                .a(MessageItemDao.Properties.State.a(11),
                        new WhereCondition[]{MessageItemDao.Properties.Type.a(messageTypes)})
                .b()
                .b()
                .c();
    }

    public static void deleteQueuedMessages(Context context) {
        MessageItemDao dao = getDao(context);

        dao.f()
                .a(MessageItemDao.Properties.State.a(11),
                        new WhereCondition[]{MessageItemDao.Properties.Type.b(messageTypes)})
                .c()
                .b()
                .c();
    }

    public static void saveMessageItems(Context context, List<MessageItem> messageItems) {

        if (messageItems != null && messageItems.size() > 0) {
            MessageItemDao dao = getDao(context);

            dao.a(messageItems);
        }
        EventBus.a().d(new Spare());
    }

    public static void setMessagesStatus(Context context, Long conversationId, Collection<Long> messageIds, int status) {
        MessageItemDao dao = getDao(context);

        QueryBuilder<MessageItem> queryBuilder = dao.f();
        queryBuilder.a(MessageItemDao.Properties.ConversationId.a(conversationId));
        if (messageIds != null) {
            queryBuilder.a(MessageItemDao.Properties.Id.a(messageIds));
        }

        LazyList<MessageItem> messageItems = queryBuilder.b()
                .b()
                .e();

        if (!messageItems.isEmpty()) {
            try {
                for (MessageItem messageItem : messageItems) {
                    messageItem.setKind(status);
                }
                dao.b(messageItems);

            } catch (Throwable t) {
                Logger.warn(t);
            } finally {
                messageItems.close();
            }
        } else {
            messageItems.close();
        }
    }

    public static void setMessagesStatusByType(Context context, Long conversationId, int status) {
        setMessagesStatus(context, conversationId, null, status);
    }

    static MessageItem getLatestOutgoingMessage(Context context, long conversationId) {
        MessageItemDao dao = getDao(context);

        return dao.f()
                .a(MessageItemDao.Properties.ConversationId.a(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.State.b(0, 11),
                                MessageItemDao.Properties.Type.b(9)})
                .b(MessageItemDao.Properties.Date, MessageItemDao.Properties.Id)
                .a(1)
                .b()
                .b()
                .f();
    }

    public static boolean hasMessageSince(Context context, int type, long conversationId, long sender, long addUser, Date date) {
        MessageItemDao dao = getDao(context);

        long count = dao.f()
                .a(MessageItemDao.Properties.ConversationId.a(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.Type.a(type),
                                MessageItemDao.Properties.SenderUserId.a(sender),
                                MessageItemDao.Properties.AddDelUser.a(addUser),
                                MessageItemDao.Properties.Date.a(date.getTime())})
                .d()
                .b()
                .c();

        return count > 0;
    }

    public static void markCallMessagesRead(Context context, List<MessageItem> messages) {
        Logger.debug("markCallMessagesRead");

        UserItem mainUserItem = UserStore.getCurrentUser();
        if (mainUserItem == null) {
            Logger.warn("markCallMessagesRead: main user item is null");
            return;
        }
        Long mainUserId = mainUserItem.getId();

        List<Long> conversations = new ArrayList<>();
        for (MessageItem messageItem : messages) {
            messageItem.setKind(7);
            conversations.add(messageItem.getConversationId());
        }
        MessageItemDao dao = getDao(context);
        dao.b(messages);

        List<ConversationItem> updated = new ArrayList<>();
        for (Long conversationId : conversations) {
            if (conversationId != null) {
                ConversationItem existingConversation = ConversationStore.getConversationById(context, conversationId);
                if (existingConversation != null) {
                    existingConversation.setUnreadCount(countUnreadMessages(context, mainUserId, conversationId));
                    updated.add(existingConversation);
                }
            }
        }
        ConversationStore.updateConversations(context, updated);
    }

    public static MessageItem getFirstMessageOfTypes(Context context, long conversationId, long type) {
        MessageItemDao dao = getDao(context);

        return dao.f()
                .a(MessageItemDao.Properties.ConversationId.a(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.Type.a(19, 20),
                                MessageItemDao.Properties.MediaContentItemId.a(type)})
                .b(MessageItemDao.Properties.Date, MessageItemDao.Properties.Id)
                .a(1)
                .b()
                .b()
                .f();
    }

    public static MessageItem getLastCallMessage(Context context, long messageTypeId) {
        MessageItemDao dao = getDao(context);

        return dao.f()
                .a(MessageItemDao.Properties.Type.a(20),
                        new WhereCondition[]{MessageItemDao.Properties.ConversationId.a(messageTypeId)})
                .b(MessageItemDao.Properties.Date)
                .a(1)
                .b()
                .b()
                .f();
    }

    public static List<Long> getReferenceIds(Context context, Collection<Long> messageIds) {
        List<Long> list = new ArrayList<>(messageIds.size());

        MessageItemDao dao = getDao(context);

        LazyList<MessageItem> items = dao.f()
                .a(MessageItemDao.Properties.Id.a(messageIds))
                .b()
                .b()
                .e();

        for (MessageItem messageItem : items) {
            Long referenceId = messageItem.getReferenceId();
            if (referenceId != null) {
                list.add(referenceId);
            }
        }

        items.close();
        return list;
    }
}
