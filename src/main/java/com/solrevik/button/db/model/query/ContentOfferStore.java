/*
 * Reads and writes content offers through the greenDAO ContentOfferItemDao, and keeps the unread
 * counters of linked conversations in step when offers change status. Every method fetches the DAO
 * from the DatabaseManager singleton through the application context, so all calls share one
 * session. Status changes happen in activateOffer and markOffersRead, which move status from 0 to
 * 1, recount with the count methods, write the counts to ConversationStore rows and then post a
 * Sentinel on the default EventBus. Offers link to a channel through OfferChannelId, and those
 * with a DailyIndex also count toward the daily channel.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.dao.ContentOfferItemDao;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.events.Sentinel;
import com.solvarel.common.Nullables;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

import com.jaldatro.common.log.Logger;

import rx.Observable;

public final class ContentOfferStore
{
    /**
     * Looked up on every call rather than kept in a field, so each method works on the session
     * DatabaseManager hands out at that moment.
     */
    private static ContentOfferItemDao contentOfferDao(@NonNull Context context)
    {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getContentOfferItemDao();
    }

    /**
     * @return id
     */
    public static long insertContentOffer(@NonNull Context context, @NonNull final ContentOfferItem newContentOffer)
    {
        // greenDAO's insert writes the new row id back into the entity, which is why getId can be
        // returned right after it.
        contentOfferDao(context).insert(newContentOffer);

        Logger.debug("insert %s", newContentOffer);

        return newContentOffer.getId();
    }

    public static void updateContentOffer(@NonNull final Context context, final @NonNull ContentOfferItem contentOfferItem)
    {
        Logger.debug("update %s", contentOfferItem);
        // update matches the row by the entity's primary key, so the item must already carry an id
        // from an earlier insert or query.
        contentOfferDao(context).update(contentOfferItem);
    }

    @Nullable
    public static ContentOfferItem findByStringId(@NonNull final Context context, @NonNull final String contentOfferId)
    {
        // like() compiles to SQL LIKE, so % and _ in the id act as wildcards and ASCII letters
        // match without regard to case; unique() returns null for no match and throws if several
        // rows match.
        return contentOfferDao(context).queryBuilder().where(ContentOfferItemDao.Properties.RemoteId.like(contentOfferId)).build().forCurrentThread().unique();
    }

    @Nullable
    private static ContentOfferItem getById(@NonNull final Context context, final long id)
    {
        // Matches the primary key exactly; unique() gives null when no row has that id.
        return contentOfferDao(context).queryBuilder().where(ContentOfferItemDao.Properties.Id.eq(id)).build().forCurrentThread().unique();
    }

    /**
     * Get content offer from db by ID and if it has an offer channel link - get the offer channel too
     */
    public static Observable<Pair<ContentOfferItem, OfferChannelItem>> observeWithConversation(@NonNull final Context context, @NonNull final String contentOfferId)
    {
        // fromCallable defers both lookups until subscription. The pair may hold a null offer, and
        // its channel is null whenever the offer is missing or has no OfferChannelId.
        return Observable.fromCallable(() -> {
            ContentOfferItem contentOffer = findByStringId(context, contentOfferId);
            OfferChannelItem conversationItem = null;
            if(contentOffer != null && contentOffer.getOfferChannelId() != null)
            {
                conversationItem = OfferChannelItemStore.getById(context, contentOffer.getOfferChannelId());
            }
            return new Pair<>(contentOffer, conversationItem);
        });
    }

    /**
     * marks a new offer as active, updates counters and posts a Sentinel event.
     * @param id Content offer ID
     */
    public static Observable<ContentOfferItem> activateOffer(@NonNull final Context context, final Long id)
    {
        // Only an offer with status 0 is changed: it becomes 1 and is saved before any counter is
        // recounted, because the counts select status-0 rows and would otherwise still include
        // this offer. An offer at any other status is returned unchanged, and an unknown id yields
        // null.
        return Observable.fromCallable(() -> {
            ContentOfferItem contentOffer = getById(context, id);
            //if offer is new - make it active
            if (contentOffer != null && contentOffer.getStatus() == 0) {
                contentOffer.setStatus(1);
                updateContentOffer(context, contentOffer);

                // An offer linked to a channel refreshes that channel's conversation; an unlinked
                // offer touches the mgm channel only when its code is exactly mgm.
                Long linkedId = contentOffer.getOfferChannelId();
                if (linkedId != null) {
                    ConversationItem linkedConversationItem = ConversationStore.getConversationByLinkedId(context, linkedId);

                    if (linkedConversationItem != null) {
                        // countUnreadByConversation checks the channel type first, so for a type-0
                        // channel this is the count over all daily-indexed offers and for type 20
                        // it is 0.
                        int unreadCount = countUnreadByConversation(context, linkedId);
                        linkedConversationItem.setUnreadCount(unreadCount);
                        ConversationStore.updateConversation(context, linkedConversationItem);
                    }

                    if(contentOffer.getDailyIndex() != null)
                    {
                        // Offers with a daily index also feed the daily channel, whose counter is
                        // the number of status-0 offers holding any daily index. Example: three
                        // such offers, one of them activated above, leave a count of 2.
                        ConversationItem dailyOffersItem = ConversationStore.getDailyChannel(context);
                        if(dailyOffersItem != null)
                        {
                            int dailyUnreadCount = countUnreadAll(context);
                            dailyOffersItem.setUnreadCount(dailyUnreadCount);
                            ConversationStore.updateConversation(context, dailyOffersItem);
                        }
                    }
                }
                else if (contentOffer.getCode().equals("mgm"))
                {
                    ConversationItem conversationItem = ConversationStore.getOrCreateMgmChannel(context);
                    if (conversationItem != null) {
                        // The mgm channel's counter is set to 0 rather than recounted.
                        conversationItem.setUnreadCount(0);
                        ConversationStore.updateConversation(context, conversationItem);
                    }
                }

                // Posted only when a status actually changed in this call.
                EventBus.getDefault().post(new Sentinel());
            }
            // Runs for every found offer, changed or not, and after the update call above.
            if(contentOffer != null) contentOffer.resolveVisuals();
            return contentOffer;
        });
    }

    /**
     * Get latest news item by conversation ID
     */
    @Nullable
    public static ContentOfferItem getLatestByConversation(@NonNull final Context context, final long conversationId)
    {
        // Offers without a publish date are skipped; the newest publish date wins and the later
        // Timestamp breaks ties. An empty channel gives null.
        return contentOfferDao(context)
                .queryBuilder()
                .where(ContentOfferItemDao.Properties.OfferChannelId.eq(conversationId), ContentOfferItemDao.Properties.PublishDate.isNotNull())
                .orderDesc(ContentOfferItemDao.Properties.PublishDate, ContentOfferItemDao.Properties.Timestamp)
                .limit(1)
                .build().forCurrentThread().unique();
    }

    @Nullable
    public static List<ContentOfferItem> listByConversationAndKey(@NonNull final Context context, final long conversationId, @Nullable final String key)
    {
        // Lists one channel's offers except those with status 2 or no priority, lowest priority
        // first, then oldest timestamp.
        QueryBuilder<ContentOfferItem> upperQB = contentOfferDao(context).queryBuilder();

        upperQB
                .where(
                        ContentOfferItemDao.Properties.OfferChannelId.eq(conversationId),
                        ContentOfferItemDao.Properties.Status.notEq(2),
                        ContentOfferItemDao.Properties.Priority.isNotNull()
                )
                .orderAsc(ContentOfferItemDao.Properties.Priority, ContentOfferItemDao.Properties.Timestamp);

        // where() adds AND conditions even after orderAsc, so the code filter narrows the result;
        // a null key lets every code through. The key goes through LIKE, so % and _ in it are
        // wildcards.
        if (key != null)
        {
            upperQB.where(ContentOfferItemDao.Properties.Code.like(key));
        }

        return upperQB.build().forCurrentThread().list();
    }

    @Nullable
    public static List<ContentOfferItem> listActiveOffers(@NonNull Context context, @Nullable final String key, final boolean addImportant)
    {
        // Only offers with a daily index and a status other than 2 are listed.
        QueryBuilder<ContentOfferItem> upperQB = contentOfferDao(context).queryBuilder();

        upperQB.where(ContentOfferItemDao.Properties.DailyIndex.isNotNull(), ContentOfferItemDao.Properties.Status.notEq(2));
        // With addImportant, rows whose daily index is Integer.MAX_VALUE stay in and the list is
        // sorted by priority; without it those rows are dropped and the rest are sorted by daily
        // index.
        if(addImportant)
        {
            upperQB.orderAsc(ContentOfferItemDao.Properties.Priority);
        }
        else
        {
            upperQB.where(ContentOfferItemDao.Properties.DailyIndex.notEq(Integer.MAX_VALUE));
            upperQB.orderAsc(ContentOfferItemDao.Properties.DailyIndex);
        }

        if (key != null)
        {
            upperQB.where(ContentOfferItemDao.Properties.Code.like(key));
        }

        return upperQB.build().forCurrentThread().list();
    }

    public static int countUnreadByConversation(@NonNull Context context, long conversationId)
    {
        // A channel id with no row gives a null channel, which countUnread turns into 0.
        OfferChannelItem offerChannelItem = OfferChannelItemStore.getById(context, conversationId);
        return countUnread(context, offerChannelItem);
    }

    public static int countUnread(@NonNull Context context, @Nullable OfferChannelItem offerChannelItem)
    {
        // The channel type picks the count: type 20 counts nothing, type 0 counts status-0 offers
        // across all daily-indexed offers, and any other type counts status-0 offers whose
        // OfferChannelId equals this channel's id. Example: a type 3 channel holding offers at
        // statuses 0, 0 and 1 gives 2.
        if(offerChannelItem == null || Nullables.isIntEqualTo(offerChannelItem.getType(), 20))
        {
            return 0;
        }
        else if(Nullables.isIntEqualTo(offerChannelItem.getType(), 0))
        {
            return countUnreadAll(context);
        }
        else
        {
            // count() returns a long, which is cast down to int.
            return (int)contentOfferDao(context).queryBuilder()
                    .where(ContentOfferItemDao.Properties.OfferChannelId.eq(offerChannelItem.getId()),
                            ContentOfferItemDao.Properties.Status.eq(0)).buildCount().count();
        }
    }

    public static int countUnreadAll(@NonNull Context context)
    {
        // Counts status-0 offers that have any daily index, whatever their channel.
        return (int)contentOfferDao(context).queryBuilder()
                .where(ContentOfferItemDao.Properties.DailyIndex.isNotNull(), ContentOfferItemDao.Properties.Status.eq(0)).buildCount().count();
    }

    static int countNew(@NonNull Context context)
    {
        // Unlike countUnreadAll, this counts every status-0 offer, with or without a daily index.
        return (int)contentOfferDao(context).queryBuilder()
                .where(ContentOfferItemDao.Properties.Status.eq(0))
                .buildCount().count();
    }

    /**
     * @param allCategories true for all offers with a daily index, false for the given offer channel
     */
    public static void markOffersRead(@NonNull Context context, long offerChannelItemId, boolean allCategories)
    {
        ContentOfferItemDao contentOfferDao = contentOfferDao(context);

        // Only status-0 rows are fetched, so the status check in the loop passes for all of them;
        // each one is set to 1 and gathered for a single batch update.
        QueryBuilder<ContentOfferItem> upperQB = contentOfferDao.queryBuilder().where(ContentOfferItemDao.Properties.Status.eq(0));
        if(allCategories)
        {
            upperQB.where(ContentOfferItemDao.Properties.DailyIndex.isNotNull());
        }
        else
        {
            upperQB.where(ContentOfferItemDao.Properties.OfferChannelId.eq(offerChannelItemId));
        }

        List<ContentOfferItem> offerItems = upperQB.build().forCurrentThread().list();
        if(offerItems != null && !offerItems.isEmpty())
        {
            List<ContentOfferItem> updatableOffers = new ArrayList<>(offerItems.size());
            for (ContentOfferItem offerItem : offerItems)
            {
                if(offerItem.getStatus() == 0)
                {
                    offerItem.setStatus(1);
                    updatableOffers.add(offerItem);
                }
            }
            if (!updatableOffers.isEmpty())
            {
                // updateInTx writes all changed rows in one transaction before the conversation
                // counter is touched.
                contentOfferDao.updateInTx(updatableOffers);
                // The conversation is looked up by offerChannelItemId in both modes, so with
                // allCategories that id still decides which conversation is zeroed.
                ConversationItem linkedConversationItem = ConversationStore.getConversationByLinkedId(context, offerChannelItemId);
                //mark this as read
                if (linkedConversationItem != null) {
                    linkedConversationItem.setUnreadCount(0);
                    ConversationStore.updateConversation(context, linkedConversationItem);
                }

                // Posted only when at least one offer changed; with nothing unread no event is
                // posted and the conversation counter is left as it is.
                EventBus.getDefault().post(new Sentinel());
            }
        }
    }

    public static void deleteByConversationAndIds(@NonNull Context context, long conversationId, @Nullable List<Long> ids)
    {
        // Deletes this channel's offers whose id is not in ids, so ids lists the offers to keep.
        // Example: channel 3 holding offers 10, 11 and 12 with ids [10, 11] loses 12; a null or
        // empty list clears the whole channel.
        QueryBuilder<ContentOfferItem> queryBuilder = contentOfferDao(context).queryBuilder().where(ContentOfferItemDao.Properties.OfferChannelId.eq(conversationId));
        if(ids != null && !ids.isEmpty())
        {
            queryBuilder.where(ContentOfferItemDao.Properties.Id.notIn(ids));
        }
        // executeDeleteWithoutDetachingEntities removes rows in SQL but leaves already loaded
        // objects in the session's identity scope.
        queryBuilder.buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteByConversations(@NonNull Context context, @NonNull List<Long> conversationIds)
    {
        // notIn makes conversationIds the channels to keep: offers belonging to any channel
        // outside the list are deleted.
        contentOfferDao(context).queryBuilder().where(ContentOfferItemDao.Properties.OfferChannelId.notIn(conversationIds)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * set null in the action field of all ContentOfferItem with a daily index
     */
    public static void resetOffers(@NonNull Context context, boolean newOnly)
    {
        ContentOfferItemDao offerItemDao = contentOfferDao(context);
        // Selects offers with a daily index; with newOnly, those whose daily index is
        // Integer.MAX_VALUE are left untouched.
        QueryBuilder<ContentOfferItem> upperQB =
                offerItemDao.queryBuilder().where(ContentOfferItemDao.Properties.DailyIndex.isNotNull());
        if(newOnly)
        {
            upperQB.where(ContentOfferItemDao.Properties.DailyIndex.notEq(Integer.MAX_VALUE));
        }

        List<ContentOfferItem> offerItems = upperQB.build().forCurrentThread().list();
        for (ContentOfferItem offerItem : offerItems)
        {
            offerItem.setAction(null);
        }
        // Every matching row is rewritten in one transaction, even one whose action was already
        // null.
        offerItemDao.updateInTx(offerItems);
    }

    @Nullable
    public static ContentOfferItem getLatestByToken(@NonNull Context context, @NonNull String token)
    {
        // Code is matched with LIKE against the token, and the offer with the largest Timestamp is
        // returned, or null when none match.
        return contentOfferDao(context).queryBuilder()
                .where(ContentOfferItemDao.Properties.Code.like(token))
                .orderDesc(ContentOfferItemDao.Properties.Timestamp)
                .limit(1)
                .build().forCurrentThread().unique();
    }
}
