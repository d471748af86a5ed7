/*
 * Runs read-only greenDAO queries over conversations for chat-list search, each wrapped in an
 * RxJava Observable that queries on subscription. Both list searches drop conversations flagged
 * hidden or not visible in the chat list, treating a null flag as visible. When needed, they join
 * participants and their users so that filterByUserName can match the conversation name or
 * participant names. Results come back as uncached LazyLists ordered by newest sort date; these
 * hold a cursor open until closed.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;
import android.text.TextUtils;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.ConversationItemDao;
import com.solrevik.button.db.model.dao.ConversationUserItemDao;
import com.solrevik.button.db.model.dao.UserItemDao;

import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;

public final class ConversationSearch {
    private static ConversationItemDao conversationDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getConversationItemDao();
    }

    public static Observable<LazyList<ConversationItem>> searchConversations(final Context context, final String filter) {
        return Observable.fromCallable((Callable<LazyList<ConversationItem>>)
                () -> {
                    QueryBuilder<ConversationItem> q = ConversationSearch.conversationDao(context).queryBuilder();
                    q.whereOr(ConversationItemDao.Properties.Hidden.isNull(), ConversationItemDao.Properties.Hidden.eq(false), new WhereCondition[0]);
                    q.whereOr(ConversationItemDao.Properties.VisibleInChatList.isNull(), ConversationItemDao.Properties.VisibleInChatList.eq(true), new WhereCondition[0]);
                    final boolean useFilter = !TextUtils.isEmpty(filter);
                    // Always at least to prune conversations with no more participants
                    joinUserTables(q);
                    if (useFilter) {
                        filterByUserName(q, filter);
                    }
                    // A conversation passes in one of two ways: it is a contact conversation whose
                    // joined user has the given state and no rank, or it is not a contact
                    // conversation and has the given type. The four values fill the ? marks in
                    // order: IsContact=1, UserState=1, IsContact=0, Type=1. UserState and Rank
                    // carry no T. prefix and rely on the user join made above.
                    String condition = "((T.%s=? AND %s=? AND %s IS NULL) OR ((T.%s IS NULL OR T.%s=?) AND T.%s=?))";
                    String sql = String.format(
                            condition,
                            ConversationItemDao.Properties.IsContact.columnName,
                            UserItemDao.Properties.UserState.columnName,
                            UserItemDao.Properties.Rank.columnName,
                            ConversationItemDao.Properties.IsContact.columnName,
                            ConversationItemDao.Properties.IsContact.columnName,
                            ConversationItemDao.Properties.Type.columnName
                    );
                    q.where(new WhereCondition.StringCondition(
                            sql,
                            1,
                            1,
                            0,
                            1
                    ));
                    q.orderDesc(ConversationItemDao.Properties.SortDate);
                    // The join yields one row per participant, so distinct folds a conversation
                    // that matches through several users into a single row; joinUserTables has
                    // already set it.
                    q.distinct();
                    return q.build().forCurrentThread().listLazyUncached();
                });
    }

    /**
     * Unlike searchConversations, contact conversations are excluded outright, only type 1
     * conversations are kept, and the participant join is made only when a filter is given.
     */
    public static Observable<LazyList<ConversationItem>> loadOneToOneConversations(final Context context, final String filter) {
        return Observable.fromCallable((Callable<LazyList<ConversationItem>>) () -> {
            QueryBuilder<ConversationItem> q = ConversationSearch.conversationDao(context).queryBuilder();
            q.whereOr(ConversationItemDao.Properties.IsContact.isNull(), ConversationItemDao.Properties.IsContact.eq(false), new WhereCondition[0]);
            q.whereOr(ConversationItemDao.Properties.Hidden.isNull(), ConversationItemDao.Properties.Hidden.eq(false), new WhereCondition[0]);
            q.whereOr(ConversationItemDao.Properties.VisibleInChatList.isNull(), ConversationItemDao.Properties.VisibleInChatList.eq(true), new WhereCondition[0]);

            final boolean useFilter = !TextUtils.isEmpty(filter);
            // filterByUserName names FirstName and LastName without a table prefix, so it needs
            // this join made first; the two calls must stay together.
            if (useFilter) {
                joinUserTables(q);
                filterByUserName(q, filter);
            }

            q.where(ConversationItemDao.Properties.Type.eq(1));

            q.orderDesc(ConversationItemDao.Properties.SortDate);
            return q.build().forCurrentThread().listLazyUncached();
        });
    }

    /**
     * Chains two inner joins: conversation id to participant conversation id, then that
     * participant's user id to the user id. A conversation with no participant rows therefore
     * yields no rows.
     */
    private static void joinUserTables(QueryBuilder<ConversationItem> query) {
        query.join(
                (org.greenrobot.greendao.query.Join) query.join(ConversationItemDao.Properties.Id, ConversationUserItem.class,
                        ConversationUserItemDao.Properties.ConversationId),
                ConversationUserItemDao.Properties.UserId, UserItem.class,
                UserItemDao.Properties.Id
        );
        query.distinct();
    }

    /**
     * The filter is split on single spaces. A one-word filter such as "ann" yields "%ann%" three
     * times, one for each ? in the Name, FirstName and LastName tests. With more words, every word
     * must match the first or the last name.
     */
    private static void filterByUserName(QueryBuilder<ConversationItem> q, String filter) {
        String wildcard = filter;
        // split keeps empty entries for doubled spaces, and each becomes "%%", which matches any
        // non-null name; trailing empty entries are dropped by split.
        String[] names = wildcard.split(" ");
        // The size matches the ? count: three in the fixed template plus two per extra word. For
        // "ann lee" the values are "%ann lee%", "%ann%", "%ann%", "%lee%", "%lee%".
        String[] userNames = new String[2 * names.length + 1];
        userNames[0] = '%' + wildcard.trim() + '%';
        StringBuilder extraWords = new StringBuilder();

        for (int i = 0; i < names.length; i++) {
            String name = '%' + names[i].trim() + '%';

            // Entry 0 holds the whole filter, each word fills the next two entries
            userNames[2 * i + 1] = name;
            userNames[2 * i + 2] = name;
            // The first word is already covered by the fixed FirstName and LastName tests, so only
            // later words add an AND group.
            if (i > 0) {
                extraWords.append(" AND (").append(UserItemDao.Properties.FirstName.columnName).append(" LIKE ? OR ")
                        .append(UserItemDao.Properties.LastName.columnName).append(" LIKE ?)");
            }
        }
        // AND binds tighter than OR, so this reads as: the conversation name contains the whole
        // filter, or every word matches the first or last name.
        String condition = "((T.%s IS NOT NULL AND T.%s LIKE ?) OR (%s LIKE ? OR %s LIKE ?)%s)";
        String sql = String.format(condition,
                ConversationItemDao.Properties.Name.columnName,
                ConversationItemDao.Properties.Name.columnName,
                UserItemDao.Properties.FirstName.columnName,
                UserItemDao.Properties.LastName.columnName,
                extraWords.toString()
        );
        // The values are bound as SQL parameters rather than spliced into the text; % and _ typed
        // in the filter still act as LIKE wildcards.
        WhereCondition oldCondition = new WhereCondition.StringCondition(sql, userNames);
        q.where(oldCondition);
    }

    public static Observable<ConversationItem> loadConversationById(final Context context, final Long id) {
        return Observable.fromCallable((Callable<ConversationItem>) () ->
                conversationDao(context).queryBuilder().where(ConversationItemDao.Properties.Id.eq(id)).build().forCurrentThread().unique()
        );
    }
}
