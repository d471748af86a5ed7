/*
 * Static helpers that read, write and delete MessageItem rows through the greenDAO MessageItemDao,
 * which each method fetches from the DatabaseManager session on every call. Queries filter on
 * numeric Type, State and Kind codes. Several writes post EventBus events (MessageInsertedEvent,
 * MessageUpdatedEvent, RangeValue, Spare) after the database change. Methods that read through
 * listLazyUncached close the LazyList themselves, except searchMessages and getPendingMessages,
 * which hand the open list to the caller. Bulk deletes bypass the identity scope, and only
 * deleteByUserId detaches cached entities afterwards.
 */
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

    /**
     * Type codes used as a set: getQueuedMessages keeps queued rows whose type is in it, while
     * deleteSpecialConversationMessages and deleteQueuedMessages delete rows whose type is outside
     * it. Under SQL a NULL type matches neither IN nor NOT IN, so such rows are neither returned
     * nor deleted by these three methods.
     */
    private static final List<Integer> messageTypes = Arrays.asList(0, 3, 1, 4, 15, 21, 16, 2);

    /**
     * Uses the application context, so the store never passes an activity or service Context on to
     * DatabaseManager.
     */
    private static MessageItemDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getMessageItemDao();
    }

    public static void updateMessageItem(Context context, MessageItem messageItem) {
        MessageItemDao dao = getDao(context);

        // Plain update with no event; updateAndPublish is the variant that notifies listeners.
        dao.update(messageItem);
    }

    public static void updateAndPublish(Context context, MessageItem messageItem) {
        MessageItemDao dao = getDao(context);
        dao.update(messageItem);

        // The update itself is not guarded; only the event depends on the item carrying a
        // non-null, positive id.
        Long messageId = messageItem.getId();
        if (messageId != null && messageId > 0)
            EventBus.getDefault().post(new MessageUpdatedEvent(messageId, messageItem.getConversationId()));
    }

    public static long insertMessageItem(Context context, MessageItem messageItem) {
        MessageItemDao dao = getDao(context);

        // Returns the row id greenDAO assigns and posts no event.
        return dao.insert(messageItem);
    }

    public static long insertAndPublish(Context context, MessageItem messageItem) {
        long id;

        // Example: type null and state 6 gives -1, and nothing is inserted or posted. Type null
        // and state 0 is inserted. A non-null type is inserted whatever the state.
        if (messageItem.getType() == null && !Nullables.isIntEqualTo(messageItem.getState(), 0)) {
            Logger.error("Type2: %s", messageItem);

            // drop such insertion
            id = -1;

        } else {

            MessageItemDao dao = getDao(context);
            id = dao.insert(messageItem);

            // insert returns the new row id; the event carries it together with the item's
            // conversation id and is posted only for a positive id.
            if (id > 0) {
                EventBus.getDefault().post(new MessageInsertedEvent(id, messageItem.getConversationId()));
            }
        }

        return id;
    }

    public static void deleteMessageItemWithId(Context context, long messageId) {
        // Loading first lets a missing id end in a log line instead of a delete. The delete then
        // goes through the loaded entity, which also removes it from the DAO's identity scope.
        MessageItem messageItem = getMessageItemById(context, messageId);
        if (messageItem != null) {
            MessageItemDao dao = getDao(context);

            dao.delete(messageItem);
        } else {
            Logger.info("deleteMessageItemWithId: already missed for id %d", messageId);
        }
    }

    public static LazyList<MessageItem> searchMessages(Context context, String query) {
        MessageItemDao dao = getDao(context);
        // Matches text containing query anywhere, with state neither 0 nor 11, newest date first.
        // A NULL state fails both notEq tests under SQL and is left out. Characters % and _ in
        // query act as LIKE wildcards, so "a_c" also matches "abc", and a null query becomes the
        // text "null" through string concatenation.
        LazyList<MessageItem> userList = dao.queryBuilder()
                .where(MessageItemDao.Properties.State.notEq(0),
                        new WhereCondition[]{MessageItemDao.Properties.State.notEq(11),
                                MessageItemDao.Properties.Text.like("%" + query + "%")})
                .orderDesc(MessageItemDao.Properties.Date)
                .build()
                .forCurrentThread()
                .listLazyUncached();

        // The uncached LazyList keeps its cursor open, so the caller must close it when done.
        return userList;
    }


    static List<Long> getMessageIdsForConversation(Context context, long conversationId) {
        MessageItemDao dao = getDao(context);
        QueryBuilder<MessageItem> queryBuilder = dao.queryBuilder();
        // Rows of type 5 or 14 in the conversation; the list is read once and closed, and only
        // their ids leave the method.
        queryBuilder.where(MessageItemDao.Properties.Type.in(5, 14),
                new WhereCondition[]{MessageItemDao.Properties.ConversationId.eq(conversationId)});

        LazyList<MessageItem> onlyMessages = queryBuilder.build().forCurrentThread().listLazyUncached();

        List<Long> messageIds = new ArrayList<>(onlyMessages.size());
        for (MessageItem message : onlyMessages)
            messageIds.add(message.getId());
        onlyMessages.close();

        return messageIds;
    }

    public static MessageItem getMessageItemById(Context context, long messageId) {
        MessageItemDao dao = getDao(context);

        // load returns null when no row has this id.
        return dao.load(messageId);
    }

    public static MessageItem getMessageItemByKey(Context context, String extMessageId) {
        MessageItemDao dao = getDao(context);

        // unique() returns null for no match and throws greenDAO's DaoException if several rows
        // share the external id.
        return dao.queryBuilder()
                .where(MessageItemDao.Properties.ExtMessageId.eq(extMessageId))
                .build()
                .forCurrentThread()
                .unique();
    }

    public static MessageItem getFirstMessageForConversation(Context context, long conversationId) {
        MessageItemDao dao = getDao(context);
        // Loads every state-0 row of the conversation ordered by Id descending and returns the
        // first, so ids 4, 9 and 7 give the item with id 9; with no rows the result is null.
        List<MessageItem> messages = dao.queryBuilder()
                .where(MessageItemDao.Properties.ConversationId.eq(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.State.eq(0)})
                .orderDesc(MessageItemDao.Properties.Id)
                .build()
                .forCurrentThread()
                .list();

        if (messages != null && !messages.isEmpty()) {
            return messages.get(0);
        } else {
            return null;
        }
    }

    public static MessageItem findMessageItemByIds(Context context, Long messageContentId, Long senderUserId) {
        // Same lookup without the state condition.
        return findMessageItemByIdsFiltered(context, messageContentId, senderUserId, false);
    }

    public static MessageItem findMessageItemByIdsFiltered(Context context, Long messageContentId, Long senderUserId, boolean checkState) {
        MessageItemDao dao = getDao(context);

        QueryBuilder<MessageItem> queryBuilder = dao.queryBuilder();
        // Successive where calls are joined with AND, so checkState adds state 4 to the content
        // and sender match.
        queryBuilder.where(MessageItemDao.Properties.MediaContentItemId.eq(messageContentId),
                new WhereCondition[]{MessageItemDao.Properties.SenderUserId.eq(senderUserId)});

        if (checkState) {
            queryBuilder.where(MessageItemDao.Properties.State.eq(4));
        }

        // unique() gives null on no match and throws if the content and sender pair matches more
        // than one row.
        MessageItem messageItem = queryBuilder.build().forCurrentThread().unique();

        return messageItem;
    }

    public static List<MessageItem> getPendingMessages(Context context, Long conversationId) {
        MessageItemDao dao = getDao(context);
        // Rows in state 6 with a non-null type; the returned List is an uncached LazyList that
        // holds an open cursor until it is closed.
        LazyList<MessageItem> userList = dao.queryBuilder()
                .where(MessageItemDao.Properties.Type.isNotNull(),
                        new WhereCondition[]{MessageItemDao.Properties.ConversationId.eq(conversationId),
                                MessageItemDao.Properties.State.eq(6)})
                .build()
                .forCurrentThread()
                .listLazyUncached();

        return userList;
    }

    /** The messages of others in the conversation that are read here (6) but not yet told (those markMessagesAsRead marks). */
    public static List<MessageItem> getMarkedReadMessages(Context context, long conversationId, long userId) {
        // Rows with a NULL sender are left out as well, because notEq is not true for NULL under
        // SQL.
        return getDao(context).queryBuilder()
                .where(MessageItemDao.Properties.ConversationId.eq(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.SenderUserId.notEq(userId),
                                MessageItemDao.Properties.Kind.eq(6)})
                .build()
                .forCurrentThread()
                .list();
    }

    public static void markMessagesAsRead(Context context, Long conversationId, Long senderId) {

        MessageItemDao dao = getDao(context);

        QueryBuilder<MessageItem> queryBuilder = dao.queryBuilder();
        // Selects other senders' messages whose state is 5, 8, 9 or 10. Only kind is changed, not
        // state, so a later call selects the same rows again and rewrites kind 6.
        queryBuilder.where(MessageItemDao.Properties.ConversationId.eq(conversationId),
                new WhereCondition[]{MessageItemDao.Properties.SenderUserId.notEq(senderId),
                        MessageItemDao.Properties.State.in(5, 8, 9, 10)});

        LazyList<MessageItem> messageItems = queryBuilder.build().forCurrentThread().listLazyUncached();

        if (messageItems != null && messageItems.size() > 0) {
            try {
                for (MessageItem messageItem : messageItems) {
                    messageItem.setKind(6);
                }
                // All rows are written in one transaction. Any failure is logged and swallowed, so
                // callers never see it.
                dao.updateInTx(messageItems);

            } catch (Throwable t) {
                Logger.error("Update to MARKED AS READ error: %s", t);
            } finally {
                // The finally block closes the cursor on both the success and failure paths; the
                // else branch below closes it when nothing matched.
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

        QueryBuilder<MessageItem> queryBuilder = dao.queryBuilder();
        // Rows in state 10 get kind 7 in one transaction; as in markMessagesAsRead, errors are
        // only logged and the LazyList is closed on every path.
        queryBuilder.where(MessageItemDao.Properties.ConversationId.eq(conversationId),
                new WhereCondition[]{MessageItemDao.Properties.SenderUserId.notEq(messageId),
                        MessageItemDao.Properties.State.eq(10)});

        LazyList<MessageItem> messageItems = queryBuilder.build().forCurrentThread().listLazyUncached();

        if (messageItems != null && messageItems.size() > 0) {
            try {
                for (MessageItem messageItem : messageItems) {
                    messageItem.setKind(7);
                }
                dao.updateInTx(messageItems);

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
        // Adds one more equality condition to the builder from unreadMessagesQuery and counts with
        // SQL COUNT instead of loading rows; the long result is cast to int.
        long totalCount = unreadMessagesQuery(context, conversationId)
                .where(MessageItemDao.Properties.ConversationId.eq(userId))
                .buildCount()
                .forCurrentThread()
                .count();
        return (int) totalCount;
    }

    private static QueryBuilder unreadMessagesQuery(Context context, long conversationId) {
        MessageItemDao dao = getDao(context);

        // Returns a raw QueryBuilder holding the shared unread condition, states 5, 8, 9 and 10,
        // for callers to extend.
        return dao.queryBuilder()
                .where(MessageItemDao.Properties.SenderUserId.notEq(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.State.in(5, 8, 9, 10)});
    }

    public static MessageItem getFirstMessageByType(Context context, long userId, long conversationId) {
        MessageItemDao dao = getDao(context);

        // unique() throws if the sender has more than one type-9 row in the conversation;
        // deleteMessagesOfType removes the same set of rows.
        MessageItem messageItem = dao.queryBuilder()
                .where(MessageItemDao.Properties.ConversationId.eq(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.Type.eq(9),
                                MessageItemDao.Properties.SenderUserId.eq(userId)})
                .build()
                .forCurrentThread()
                .unique();

        return messageItem;
    }

    public static void deleteMessagesOfType(Context context, long userId, long conversationId) {
        MessageItemDao dao = getDao(context);

        QueryBuilder<MessageItem> queryBuilder = dao.queryBuilder();
        queryBuilder.where(MessageItemDao.Properties.ConversationId.eq(conversationId),
                new WhereCondition[]{MessageItemDao.Properties.Type.eq(9),
                        MessageItemDao.Properties.SenderUserId.eq(userId)});
        // build() creates a fresh query for this call, so no forCurrentThread is needed.
        List<MessageItem> messagesList = queryBuilder
                .build()
                .list();

        if (messagesList != null) {
            for (MessageItem message : messagesList) {
                // The id is read before the delete. Each deleted row posts its own RangeValue with
                // 0, so n matching rows post n events.
                long id = message.getId();
                dao.delete(message);
                EventBus.getDefault().post(new RangeValue(id, 0, conversationId));
            }
        }
    }

    public static void deleteMessagesInConversation(Context context, long conversationId) {
        MessageItemDao dao = getDao(context);

        QueryBuilder<MessageItem> queryBuilder = dao.queryBuilder();
        // Deletes only the conversation's type-9 rows, one at a time through the entity so each
        // leaves the identity scope, and posts a RangeValue with 9 per row.
        queryBuilder.where(MessageItemDao.Properties.ConversationId.eq(conversationId),
                new WhereCondition[]{MessageItemDao.Properties.Type.eq(9)});
        List<MessageItem> messagesList = queryBuilder
                .build()
                .list();

        if (messagesList != null) {
            for (MessageItem message : messagesList) {
                dao.delete(message);
                EventBus.getDefault().post(new RangeValue(message.getId(), 9, conversationId));
            }
        }
    }

    public static void deleteSpecialConversationMessages(Context context, long conversationId) {
        Logger.debug("deleteSpecialConversationMessages");

        MessageItemDao dao = getDao(context);
        // A single SQL DELETE for rows of the conversation whose type is outside messageTypes. No
        // events are posted, and entities already loaded stay in the DAO's identity scope.
        dao.queryBuilder()
                .where(MessageItemDao.Properties.ConversationId.eq(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.Type.notIn(messageTypes)})
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    public static List<MessageItem> getQueuedMessages(Context context) {
        MessageItemDao dao = getDao(context);

        // Queued rows are those in state 11 whose type is listed in messageTypes.
        return dao.queryBuilder()
                .where(MessageItemDao.Properties.State.eq(11),
                        new WhereCondition[]{MessageItemDao.Properties.Type.in(messageTypes)})
                .build()
                .forCurrentThread()
                .list();
    }

    public static void deleteQueuedMessages(Context context) {
        MessageItemDao dao = getDao(context);

        // Removes state-11 rows whose type is outside messageTypes; like the other bulk delete, it
        // posts no event and leaves cached entities attached.
        dao.queryBuilder()
                .where(MessageItemDao.Properties.State.eq(11),
                        new WhereCondition[]{MessageItemDao.Properties.Type.notIn(messageTypes)})
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void saveMessageItems(Context context, List<MessageItem> messageItems) {

        // Inserts the batch in one transaction; Spare is posted even when the list is null or
        // empty.
        if (messageItems != null && messageItems.size() > 0) {
            MessageItemDao dao = getDao(context);

            dao.insertInTx(messageItems);
        }
        EventBus.getDefault().post(new Spare());
    }

    public static void setMessagesStatus(Context context, Long conversationId, Collection<Long> messageIds, int status) {
        MessageItemDao dao = getDao(context);

        QueryBuilder<MessageItem> queryBuilder = dao.queryBuilder();
        // Sets kind, not state, to status. A null messageIds means every message in the
        // conversation; a non-null collection adds an Id IN condition joined by AND.
        queryBuilder.where(MessageItemDao.Properties.ConversationId.eq(conversationId));
        if (messageIds != null) {
            queryBuilder.where(MessageItemDao.Properties.Id.in(messageIds));
        }

        LazyList<MessageItem> messageItems = queryBuilder.build()
                .forCurrentThread()
                .listLazyUncached();

        // Errors from the batch update are logged as warnings and not rethrown, and the cursor is
        // closed on every path.
        if (!messageItems.isEmpty()) {
            try {
                for (MessageItem messageItem : messageItems) {
                    messageItem.setKind(status);
                }
                dao.updateInTx(messageItems);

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
        // Passes null ids, so every message in the conversation gets the kind.
        setMessagesStatus(context, conversationId, null, status);
    }

    static MessageItem getLatestOutgoingMessage(Context context, long conversationId) {
        MessageItemDao dao = getDao(context);

        // Picks the newest row by date, with id breaking ties, whose state is neither 0 nor 11 and
        // whose type is not 9. A NULL state or type fails these NOT tests under SQL and is
        // skipped, and limit(1) keeps unique() from throwing.
        return dao.queryBuilder()
                .where(MessageItemDao.Properties.ConversationId.eq(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.State.notIn(0, 11),
                                MessageItemDao.Properties.Type.notEq(9)})
                .orderDesc(MessageItemDao.Properties.Date, MessageItemDao.Properties.Id)
                .limit(1)
                .build()
                .forCurrentThread()
                .unique();
    }

    public static boolean hasMessageSince(Context context, int type, long conversationId, long sender, long addUser, Date date) {
        MessageItemDao dao = getDao(context);

        // The date is compared as epoch milliseconds, and ge also counts a row stamped exactly at
        // it; a null date throws at getTime. The result is true for any count of 1 or more.
        long count = dao.queryBuilder()
                .where(MessageItemDao.Properties.ConversationId.eq(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.Type.eq(type),
                                MessageItemDao.Properties.SenderUserId.eq(sender),
                                MessageItemDao.Properties.AddDelUser.eq(addUser),
                                MessageItemDao.Properties.Date.ge(date.getTime())})
                .buildCount()
                .forCurrentThread()
                .count();

        return count > 0;
    }

    public static void markCallMessagesRead(Context context, List<MessageItem> messages) {
        Logger.debug("markCallMessagesRead");

        // Without a current user the method returns before touching any message.
        UserItem mainUserItem = UserStore.getCurrentUser();
        if (mainUserItem == null) {
            Logger.warn("markCallMessagesRead: main user item is null");
            return;
        }
        Long mainUserId = mainUserItem.getId();

        List<Long> conversations = new ArrayList<>();
        // Sets kind 7 on the caller's objects, then writes them in one transaction. Conversation
        // ids are collected as they come, so two messages of one conversation add it twice, and it
        // is recounted and appears twice in the saved list.
        for (MessageItem messageItem : messages) {
            messageItem.setKind(7);
            conversations.add(messageItem.getConversationId());
        }
        MessageItemDao dao = getDao(context);
        dao.updateInTx(messages);

        List<ConversationItem> updated = new ArrayList<>();
        // Null conversation ids and conversations not found by ConversationStore are skipped; the
        // rest get a fresh unread count and are saved together.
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

        // Matches type 19 or 20 rows whose MediaContentItemId equals the type argument, newest by
        // date then id; limit(1) keeps unique() from throwing.
        return dao.queryBuilder()
                .where(MessageItemDao.Properties.ConversationId.eq(conversationId),
                        new WhereCondition[]{MessageItemDao.Properties.Type.in(19, 20),
                                MessageItemDao.Properties.MediaContentItemId.eq(type)})
                .orderDesc(MessageItemDao.Properties.Date, MessageItemDao.Properties.Id)
                .limit(1)
                .build()
                .forCurrentThread()
                .unique();
    }

    public static MessageItem getLastCallMessage(Context context, long messageTypeId) {
        MessageItemDao dao = getDao(context);

        // Newest type-20 row whose ConversationId equals the argument, or null when there is none.
        return dao.queryBuilder()
                .where(MessageItemDao.Properties.Type.eq(20),
                        new WhereCondition[]{MessageItemDao.Properties.ConversationId.eq(messageTypeId)})
                .orderDesc(MessageItemDao.Properties.Date)
                .limit(1)
                .build()
                .forCurrentThread()
                .unique();
    }

    public static List<Long> getReferenceIds(Context context, Collection<Long> messageIds) {
        List<Long> list = new ArrayList<>(messageIds.size());

        MessageItemDao dao = getDao(context);

        LazyList<MessageItem> items = dao.queryBuilder()
                .where(MessageItemDao.Properties.Id.in(messageIds))
                .build()
                .forCurrentThread()
                .listLazyUncached();

        // Keeps non-null reference ids and drops rows without one; duplicates stay, so ids 1, 2
        // and 3 where 1 and 3 both reference 40 give [40, 40]. A null collection throws at size(),
        // and the result does not follow the input order.
        for (MessageItem messageItem : items) {
            Long referenceId = messageItem.getReferenceId();
            if (referenceId != null) {
                list.add(referenceId);
            }
        }

        items.close();
        return list;
    }

    /** Deletes every message the user sent. */
    public static void deleteByUserId(Context context, long userId) {
        getDao(context).queryBuilder()
                .where(MessageItemDao.Properties.SenderUserId.eq(userId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // The bulk delete leaves loaded MessageItem objects in the identity scope, where load
        // could still find them. detachAll clears the whole scope, including other users'
        // entities.
        getDao(context).detachAll();
    }

    /** Calls (type 20) from other users not yet marked read (kind 7). */
    public static int countUnreadCalls(Context context) {
        // The whereOr group is needed because Kind.notEq(7) alone is not true for rows whose kind
        // is NULL, which would leave them out of the count.
        return (int) getDao(context).queryBuilder()
                .where(MessageItemDao.Properties.Type.eq(20),
                        MessageItemDao.Properties.SenderUserId.notEq(UserStore.getMainUserId()))
                .whereOr(MessageItemDao.Properties.Kind.isNull(), MessageItemDao.Properties.Kind.notEq(7))
                .count();
    }
}
