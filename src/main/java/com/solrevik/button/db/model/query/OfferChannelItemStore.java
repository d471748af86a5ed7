/*
 * Stores offer channels through the greenDAO OfferChannelItemDao and gives each newly inserted
 * channel its own conversation row. Insertion follows a fixed order: the channel is inserted to
 * obtain its id, a ConversationStore row is created pointing at that id, and the conversation id
 * is written back to the channel with a second update. The id-list methods filter with notIn, so
 * their list names the channels to keep rather than those to act on.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.dao.OfferChannelItemDao;
import com.solrevik.button.db.model.OfferChannelItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;

import com.jaldatro.common.log.Logger;

import rx.Observable;

public final class OfferChannelItemStore
{
    private static OfferChannelItemDao offerChannelItemDao(@NonNull Context context)
    {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getOfferChannelItemDao();
    }

    /**
     * @return id
     */
    public static long insertOfferChannelItem(@NonNull Context context, @NonNull final OfferChannelItem newOfferItem)
    {
        // Must run before createConversationFor, which reads the id that insert writes into the
        // entity.
        offerChannelItemDao(context).insert(newOfferItem);

        Logger.debug("insert %s", newOfferItem);
        createConversationFor(context, newOfferItem);

        return newOfferItem.getId();
    }

    public static void updateOfferChannelItem(@NonNull final Context context, final @NonNull OfferChannelItem offerChannelItem)
    {
        Logger.debug("update %s", offerChannelItem);
        offerChannelItemDao(context).update(offerChannelItem);
    }

    @Nullable
    public static OfferChannelItem findByStringId(@NonNull final Context context, @NonNull final String id)
    {
        // Goes through findUnique instead of unique(), so duplicate remote ids return one row
        // instead of throwing.
        return findUnique(offerChannelItemDao(context).queryBuilder().where(OfferChannelItemDao.Properties.RemoteId.like(id)));
    }

    @Nullable
    private static OfferChannelItem findUnique(@NonNull final QueryBuilder<OfferChannelItem> queryBuilder)
    {
        // Ordering by id makes the pick stable: with duplicates the lowest id is returned and the
        // duplicate count is logged as a warning.
        queryBuilder.orderAsc(OfferChannelItemDao.Properties.Id);
        final List<OfferChannelItem> offerChannelItems = queryBuilder.build().forCurrentThread().list();
        if (offerChannelItems != null && offerChannelItems.size() > 1)
        {
            Logger.warn("getUnique: %d", offerChannelItems.size());
        }

        return offerChannelItems == null || offerChannelItems.isEmpty() ? null : offerChannelItems.get(0);
    }

    @Nullable
    public static OfferChannelItem getById(@NonNull final Context context, final long id)
    {
        // unique() gives null when no channel has this id.
        return offerChannelItemDao(context).queryBuilder().where(OfferChannelItemDao.Properties.Id.eq(id)).build().forCurrentThread().unique();
    }

    public static Observable<OfferChannelItem> observeById(@NonNull final Context context, final long id)
    {
        // Deferred lookup; the emitted item is null when no row matches.
        return Observable.fromCallable(() -> getById(context, id));
    }

    @Nullable
    public static List<OfferChannelItem> getAll(@NonNull final Context context)
    {
        // Sorted by Category, then by SortOrder within each category.
        return offerChannelItemDao(context).queryBuilder().orderAsc(OfferChannelItemDao.Properties.Category, OfferChannelItemDao.Properties.SortOrder).build().forCurrentThread().list();
    }

    /**
     * create conversation after offer was inserted
     */
    private static void createConversationFor(Context context, OfferChannelItem offerChannelItem) {
        // Needs the channel to be inserted already, since its id becomes the conversation's
        // OfferChannelId; the date comes from ServerTime rather than the device clock.
        ConversationItem conversationItem = new ConversationItem();
        conversationItem.setOfferChannelId(offerChannelItem.getId());
        conversationItem.setDate(new Date(ServerTime.currentServerTime()));
        conversationItem.setType(toChannelType(offerChannelItem.getType()));
        // Its state repeats the kind: the Chats tab's channel rows filter on it.
        conversationItem.setState(conversationItem.getType());
        // insertConversation returns the new row id, which is stored on the channel and saved with
        // updateOfferChannelItem.
        final long id = ConversationStore.insertConversation(context, conversationItem);

        Logger.debug("createConversation: %s, %s", offerChannelItem, conversationItem);

        offerChannelItem.setConversationId(id);
        updateOfferChannelItem(context, offerChannelItem);
    }

    /**
     * Maps a channel type to a conversation type: null gives 6, 0 gives 8, 5 and 10 give 7, and
     * every other value gives 5. Example: type 20 falls to default and yields 5.
     */
    public static int toChannelType(final Integer offerType) {
        if(offerType == null)
        {
            return 6;
        }

        switch (offerType) {
            case 0:
                return 8;
            case 5:
            case 10:
                return 7;

            default:
                return 5;
        }
    }

    public static List<Long> filterExistingIds(@NonNull Context context, @NonNull List<Long> remoteIds)
    {
        // Selects channels whose id is not in remoteIds and returns their conversation ids, one
        // entry per channel. It uses the same filter as deleteByIds, so called first with the same
        // list it yields the conversations of the channels deleteByIds would remove.
        LazyList<OfferChannelItem> existingItems = offerChannelItemDao(context).queryBuilder()
                .where(OfferChannelItemDao.Properties.Id.notIn(remoteIds)).build().forCurrentThread().listLazy();

        List<Long> result = new ArrayList<>(existingItems.size());
        for (OfferChannelItem existingItem : existingItems)
        {
            result.add(existingItem.getConversationId());
        }

        // A lazy list keeps its cursor open until closed, so it is closed once every conversation
        // id has been copied out.
        existingItems.close();
        return result;
    }

    public static void deleteByIds(@NonNull Context context, @NonNull List<Long> remoteIds)
    {
        // Deletes every channel whose id is not in remoteIds; the listed channels are the ones
        // kept.
        offerChannelItemDao(context)
                .queryBuilder()
                .where(OfferChannelItemDao.Properties.Id.notIn(remoteIds))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }
}
