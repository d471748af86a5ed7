/*
 * Keeps NewsItem rows in step with users through the greenDAO NewsItemDao: inserts and updates may
 * post Sequence events, and deletes post Counter events. updateSuggestedNewsItem creates, rewrites
 * or removes a per-user suggestion, marked by priority 3 and a publish date of epoch 0, according
 * to shouldSuggestNews. resetSuggestedNewsItem puts an existing item back into that form, so later
 * calls manage it.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.NewsItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.NewsItemDao;
import com.solrevik.button.events.counters.Counter;
import com.solrevik.button.events.counters.Sequence;
import com.jaldatro.common.logging.Logger;
import com.solvarel.common.Nullables;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public final class NewsItemStore {

    private static NewsItemDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getNewsItemDao();
    }

    public static long insertNewsItem(Context context, NewsItem newsItem) {
        Logger.debug("insert: %s", newsItem);

        NewsItemDao dao = getDao(context);

        long id = dao.insert(newsItem);

        // The event carries the row id returned by insert and is skipped when that id is not
        // positive.
        if (id > 0)
            EventBus.getDefault().post(new Sequence(id));

        return id;
    }

    public static void updateNewsItem(Context context, NewsItem newsItem) {
        Logger.debug("update: %s", newsItem);

        NewsItemDao dao = getDao(context);

        dao.update(newsItem);

        // The event uses the item's newsId, not its row id, and is skipped when it is null or not
        // positive; the update runs either way.
        Long newsId = newsItem.getNewsId();
        if (newsId != null && newsId > 0)
            EventBus.getDefault().post(new Sequence(newsId));
    }

    public static void deleteNewsItem(NewsItem newsItem) {
        DbThread.initialize();
        Logger.debug("deleteNewsItem: %s", newsItem);

        Long newsId = newsItem.getNewsId();
        // newsId is read before delete(), which goes through the entity's own DAO session and so
        // requires an attached entity.
        newsItem.delete();

        EventBus.getDefault().post(new Counter(newsId));
    }

    public static void deleteNewsItemWithId(Context context, long newsId) {
        Logger.debug("deleteNewsItemWithId: %d", newsId);

        NewsItemDao dao = getDao(context);

        // deleteByKey does nothing when no row has this key, yet the Counter event is still
        // posted.
        dao.deleteByKey(newsId);

        EventBus.getDefault().post(new Counter(newsId));
    }

    public static void deleteNewsItemsOfUser(Context context, long userId) {
        Logger.debug("deleteNewsItemWithUserId: %d", userId);

        NewsItemDao dao = getDao(context);

        dao
                .queryBuilder()
                .where(NewsItemDao.Properties.UserId.eq(userId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
        // Bulk delete, so loaded entities stay in the identity scope; the event carries -1 instead
        // of one id.
        EventBus.getDefault().post(new Counter(-1L));
    }

    public static NewsItem getNewsItemByUserId(Context context, Long userId) {
        NewsItemDao dao = getDao(context);
        // unique() throws if the user has more than one news item, so the suggestion logic depends
        // on there being at most one per user.
        return dao.queryBuilder()
                .where(NewsItemDao.Properties.UserId.eq(userId))
                .build()
                .forCurrentThread()
                .unique();
    }

    public static void deleteAllNews(Context context) {
        Logger.debug("deleteAllNews");

        NewsItemDao dao = getDao(context);
        dao.deleteAll();

        EventBus.getDefault().post(new Counter(-1L));
    }

    public static void updateSuggestedNewsItem(Context context, CombinedContact contact) {
        DbThread.initialize();

        UserItem userItem = contact.getContact();

        if (userItem == null) {
            Logger.debug("updateSuggestedNewsItem: null userItem");

        } else {

            NewsItem newsItem = NewsItemStore.getNewsItemByUserId(context, userItem.getId());
            // Example: no item exists, and the contact is subscribed and has no rank. An item with
            // the referral code as headline, the description as body, priority 3 and date 0 is
            // inserted, which posts Sequence.
            if (newsItem == null) {

                // suggest a new news item, if some criteria are met
                if (shouldSuggestNews(contact)) {
                    newsItem = new NewsItem();
                    newsItem.setUserId(userItem.getId());
                    newsItem.setHeadline(userItem.getReferralCode());
                    newsItem.setPublishedAt(new Date(0));
                    newsItem.setPinned(false);
                    newsItem.setBody(contact.getDescription());
                    newsItem.setPriority(3);
                    NewsItemStore.insertNewsItem(context, newsItem);
                }

            } else {
                // Only suggestion items (priority 3) are changed; any other existing item for the
                // user is left as it is.
                if (Nullables.isIntEqualTo(newsItem.getPriority(), 3)) {

                    // Example: a suggestion whose user has since gained a rank is deleted. If the
                    // user still qualifies but the referral code or description differs, both are
                    // rewritten and updateNewsItem posts Sequence; if neither differs, nothing is
                    // written.
                    if (!shouldSuggestNews(contact)) {
                        // remove this suggestion
                        NewsItemStore.deleteNewsItem(newsItem);

                    } else if (!Nullables.isEqual(newsItem.getHeadline(), userItem.getReferralCode()) || !Nullables.isEqual(newsItem.getBody(), contact.getDescription())) {
                        // headline or body was changed
                        newsItem.setHeadline(userItem.getReferralCode());
                        newsItem.setBody(contact.getDescription());
                        NewsItemStore.updateNewsItem(context, newsItem);
                    }

                }
            }
        }

    }

    private static boolean shouldSuggestNews(CombinedContact contact) {
        UserItem userItem = contact.getContact();

        if (userItem == null)
            return false;

        if (userItem.getRank() != null)
            return false;

        // Example: rank null, subscribed null and local contact id -1 gives false, while local id
        // 0 gives true. Any non-null rank gives false first.
        return Nullables.isTrue(userItem.getSubscribed()) || contact.getLocalContactId() >= 0;
    }

    public static void refreshSuggestedNewsItem(Context context, long userId) {

        // Acts only on an existing item, whatever its current priority, and turns it into a
        // suggestion.
        NewsItem newsItem = NewsItemStore.getNewsItemByUserId(context, userId);
        if (newsItem != null) {
            NewsItemStore.resetSuggestedNewsItem(context, newsItem);
        } else {
            Logger.debug("updateForSuggestedNews: no newsItem");
        }
    }

    public static void resetSuggestedNewsItem(Context context, NewsItem newsItem) {
        // These are the same markers updateSuggestedNewsItem sets, so the item then falls under
        // its rewrite and removal rules.
        newsItem.setPriority(3);
        newsItem.setPublishedAt(new Date(0));
        NewsItemStore.updateNewsItem(context, newsItem);
    }
}
