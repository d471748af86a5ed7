/*
 * Static helpers that read and write news rows through greenDAO and announce each write on the
 * default EventBus, with BENewsItemUpdated for inserts and updates and BENewsItemDeleted for
 * deletions. Each method first fetches the DAO from the shared DaoManager session. When no session
 * exists, it does nothing or returns null or -1. Besides plain lookups by id or user, it keeps a
 * type 3 suggestion item per user in step with that user's contact data, creating, refreshing or
 * deleting it as the contact changes. Bulk operations post -1 instead of a row id.
 */
package com.solrevik.button.db.model.repository;

import android.content.ContentValues;
import android.content.Context;

import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.NewsItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.NewsItemDao;
import com.solrevik.button.eventbus.news.BENewsItemDeleted;
import com.solrevik.button.eventbus.news.BENewsItemUpdated;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class NewsItemRepository {
	
	/**
	 * Returns null rather than throwing when the session is not open, so every caller must check
	 * the result.
	 */
	private static NewsItemDao getNewsItemDao(final Context context) {
		DaoManager daoManager = DaoManager.getDaoManager(context);
		DaoSession daoSession = daoManager.getDaoSession();
		return daoSession == null ? null : daoSession.getNewsItemDao();
	}
	
	/**
	 * Returns the new row id from greenDAO, or -1 without a DAO; the update event is posted only
	 * for a positive id.
	 */
	public static long insert(final Context context, final NewsItem newsItem) {
		ButtonLogger.debug("insert: " + newsItem);
		
		long insertedId;
		NewsItemDao newsItemDao = getNewsItemDao(context);
		if (newsItemDao == null) {
			insertedId = -1;
		} else {
			insertedId = newsItemDao.insert(newsItem);
			if (insertedId > 0) {
				EventBus.getDefault().post(new BENewsItemUpdated(insertedId));
			}
		}

		return insertedId;
	}

	/**
	 * No event is posted when the item's id is null or not positive, so listeners only hear about
	 * rows that already exist.
	 */
	public static void update(final Context context, final NewsItem newsItem) {
		ButtonLogger.debug("update: " + newsItem);
		
		NewsItemDao newsItemDao = getNewsItemDao(context);
		if (newsItemDao != null) {
			newsItemDao.update(newsItem);
			Long id = newsItem.getId();
			if (id != null && id > 0) {
				EventBus.getDefault().post(new BENewsItemUpdated(id));
			}
		}
	}

	/**
	 * The id is captured before delete() so the event can still name the removed row; unlike the
	 * other writes, this path takes no Context because the entity deletes itself.
	 */
	public static void delete(final NewsItem newsItem) {
		ButtonLogger.debug("deleteNewsItem: " + newsItem);
		
		Long id = newsItem.getId();
		newsItem.delete();
		EventBus.getDefault().post(new BENewsItemDeleted(id));
	}

	public static void deleteNewsItemWithId(final Context context, final long newsId) {
		ButtonLogger.debug("deleteNewsItemWithId: " + newsId);

		NewsItemDao newsItemDao = getNewsItemDao(context);
		if (newsItemDao != null) {
			newsItemDao.deleteByKey(newsId);
			EventBus.getDefault().post(new BENewsItemDeleted(newsId));
		}
	}

	/**
	 * Removes every news row for the user in one SQL delete; entities already held in greenDAO's
	 * identity scope stay cached, and the event carries -1 since no single id describes the
	 * change.
	 */
	public static void deleteNewsItemWithUserId(final Context context, final long userId) {
		ButtonLogger.debug("deleteNewsItemWithUserId: " + userId);

		NewsItemDao newsItemDao = getNewsItemDao(context);
		if (newsItemDao != null) {
			QueryBuilder<NewsItem> qb = newsItemDao.queryBuilder();
			qb.where(NewsItemDao.Properties.UserId.eq(userId));
			DeleteQuery<NewsItem> bd = qb.buildDelete();
			bd.forCurrentThread().executeDeleteWithoutDetachingEntities();
			EventBus.getDefault().post(new BENewsItemDeleted(-1L));
		}
	}

	/**
	 * unique() returns null when no row matches.
	 */
	public static NewsItem getNewsItemForId(final Context context, final long newsId) {
		NewsItem result;

		NewsItemDao newsItemDao = getNewsItemDao(context);
		if (newsItemDao == null) {
			result = null;
		} else {
			QueryBuilder<NewsItem> qb = newsItemDao.queryBuilder();
			qb.where(NewsItemDao.Properties.Id.eq(newsId));

			result = qb.build().forCurrentThread().unique();
		}
		
		return result;
	}

	/**
	 * Matches type 1 or 3; since getSentInviteNewsItemForUserId matches type 3 as well, a type 3
	 * item answers both lookups. unique() throws if the user has more than one matching row.
	 */
	public static NewsItem getInvitedNewsItemForUserId(final Context context, final long userId) {
		NewsItem result;
		
		NewsItemDao newsItemDao = getNewsItemDao(context);
		if (newsItemDao == null) {
			result = null;
		} else {
			QueryBuilder<NewsItem> qb = newsItemDao.queryBuilder();
			qb.where(NewsItemDao.Properties.UserId.eq(userId));
			qb.where(NewsItemDao.Properties.Type.in(1, 3));

			result = qb.build().forCurrentThread().unique();
		}

		return result;
	}

	public static NewsItem getSentInviteNewsItemForUserId(final Context context, final long userId) {
		NewsItem result;

		NewsItemDao newsItemDao = getNewsItemDao(context);
		if (newsItemDao == null) {
			result = null;
		} else {
			QueryBuilder<NewsItem> qb = newsItemDao.queryBuilder();
			qb.where(NewsItemDao.Properties.UserId.eq(userId));
			qb.where(NewsItemDao.Properties.Type.in(2, 3));

			result = qb.build().forCurrentThread().unique();
		}

		return result;
	}

	/**
	 * Any type matches here, so more than one news row for the user would make unique() throw.
	 */
	public static NewsItem getNewsItemForUserId(final Context context, final Long userId) {
		NewsItem result;

		NewsItemDao newsItemDao = getNewsItemDao(context);
		if (newsItemDao == null) {
			result = null;
		} else {
			QueryBuilder<NewsItem> qb = newsItemDao.queryBuilder();
			qb.where(NewsItemDao.Properties.UserId.eq(userId));

			result = qb.build().forCurrentThread().unique();
		}

		return result;
	}

	public static void deleteAllNews(final Context context) {
		ButtonLogger.debug("deleteAllNews");
		NewsItemDao newsItemDao = getNewsItemDao(context);
		if (newsItemDao != null) {
			newsItemDao.deleteAll();
			EventBus.getDefault().post(new BENewsItemDeleted(-1L));
		}
	}

	/**
	 * If the user has no news row and the contact passes allowSuggested, a type 3 item is inserted
	 * with date 0, unread, and the user's phone number and display name. An existing type 3 item
	 * is deleted once the contact no longer qualifies. Otherwise it is rewritten only when its
	 * phone number or display name differs, which avoids an update event for no change. Items of
	 * any other type are left alone.
	 */
	public static void updateSuggestedNewsItem(final Context context, final CombinedContact combinedContact) {
		UserItem userItem = combinedContact.getUserItem();
		if (userItem == null) {
			ButtonLogger.debug("updateSuggestedNewsItem: null userItem");
		} else {
			NewsItem newsItem = getNewsItemForUserId(context, userItem.getId());

			if (newsItem == null) {
				if (allowSuggested(combinedContact)) {
					newsItem = new NewsItem();
					newsItem.setUserId(userItem.getId());
					newsItem.setDATA1(userItem.getPhoneNumber());
					newsItem.setDate(new Date(0));
					newsItem.setRead(false);
					newsItem.setDisplayName(combinedContact.getDisplayName());
					newsItem.setType(3);
					insert(context, newsItem);
				}
			} else if (Values.equal(newsItem.getType(), 3)) {
				if (!allowSuggested(combinedContact)) {
					delete(newsItem);
				} else {
					if (!Values.equal(newsItem.getDATA1(), userItem.getPhoneNumber()) || !Values.equal(newsItem
							.getDisplayName(), combinedContact.getDisplayName())) {
						newsItem.setDATA1(userItem.getPhoneNumber());
						newsItem.setDisplayName(combinedContact.getDisplayName());
						NewsItemRepository.update(context, newsItem);
					}
				}
			}
		}
	}

	/**
	 * Qualifies when the user's Active value is null and either PrefSearch is set or the contact's
	 * internal id is zero or more. For example, Active null, PrefSearch false and internal id 5
	 * give true, while any non-null Active gives false.
	 */
	private static boolean allowSuggested(CombinedContact combinedContact) {
		UserItem userItem = combinedContact.getUserItem();
		return userItem != null && userItem.getActive() == null && (Values.isTrue(userItem
				.getPrefSearch()) || combinedContact.getInternalId() >= 0);
	}

	/**
	 * Logs and does nothing when the user has no news row.
	 */
	public static void updateForSuggestedNews(final Context context, final long userId) {
		NewsItem newsItem = getNewsItemForUserId(context, userId);
		if (newsItem != null) {
			updateForSuggestedNews(context, newsItem);
		} else {
			ButtonLogger.debug("updateForSuggestedNews: no newsItem");
		}
	}

	/**
	 * Turns any existing item into a type 3 suggestion with date 0, so in the getAllNews ordering
	 * it sorts after dated items of the same type.
	 */
	public static void updateForSuggestedNews(final Context context, final NewsItem newsItem) {
		newsItem.setType(3);
		newsItem.setDate(new Date(0));
		NewsItemRepository.update(context, newsItem);
	}

	public static void markAllNewsRead(final Context context) {
		ButtonLogger.debug("markAllNewsRead");

		DaoSession daoSession = DaoManager.getDaoManager(context).getDaoSession();
		if (daoSession != null) {
			// update the column directly in SQL for all rows
			ContentValues cv = new ContentValues(1);
			cv.put(NewsItemDao.Properties.Read.columnName, 1);
			// A null where clause updates every row; the table name is fixed here while the column
			// name comes from the DAO properties.
			daoSession.getDatabase().update("NEWS_ITEM", cv, null, null);
			EventBus.getDefault().post(new BENewsItemUpdated(-1L));
		}
	}

}
