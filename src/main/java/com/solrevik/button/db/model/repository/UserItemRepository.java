/*
 * Manages user rows through greenDAO and tracks which row is the main user. The main user's id is
 * read from preferences once and cached in a static field; several queries exclude that id, and
 * resetMainUserItem forces the next read to reload it. Inserts and updates post BEUserItemUpdate
 * on the default EventBus, and deleting a user also clears that user's combined-contact data and
 * news rows. Two queries are built once, kept in static fields and reused per thread through
 * forCurrentThread.
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;

import com.solrevik.button.database.BEUserItemUpdate;
import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.UserItemDao;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;

import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserItemRepository {

	/**
	 * Preference key holding the main user's row id.
	 */
	public static final String MAIN_USER_ID = "com.solrevik.button.pref.MAIN_USER_ID";

	/**
	 * -1 means not loaded yet; it also stays -1 while the preference is missing, so every call
	 * then reads preferences again.
	 */
	private static long mainUserItemId = -1;

	/**
	 * Built on first use and reused on later calls.
	 */
	private static Query<UserItem> queryAssistance;
	private static CountQuery<UserItem> queryNotInitializedCount;

	public static long getMainUserItemId(final Context context) {
		// Only a cached -1 triggers a preference read; a stored id is returned without touching
		// preferences until resetMainUserItem.
		if (mainUserItemId == -1) {
			mainUserItemId = PreferencesHelper.getPreferences(
					context).getLong(MAIN_USER_ID, -1);
		}
		return mainUserItemId;
	}

	/**
	 * Returns the new row id or -1 without a DAO; the event is posted only for a positive id.
	 */
	public static long insert(final Context context, final UserItem userItem) {
		long insertedId;

		UserItemDao userItemDao = getUserItemDao(context);
		if (userItemDao == null) {
			insertedId = -1;
		} else {
			insertedId = userItemDao.insert(userItem);
			if (insertedId > 0) {
				EventBus.getDefault().post(new BEUserItemUpdate(insertedId));
			}

			ButtonLogger.debug("UserItem: insert " + userItem);
		}

		return insertedId;
	}

	public static void update(final Context context, final UserItem userItem) {
		UserItemDao userItemDao = getUserItemDao(context);
		if (userItemDao != null) {
			ButtonLogger.debug("UserItem: update " + userItem);

			userItemDao.update(userItem);
			Long id = userItem.getId();
			if (id != null && id > 0) {
				EventBus.getDefault().post(new BEUserItemUpdate(id));
			}
		}
	}

	/**
	 * The delete is passed to DatabaseOperationHelper as a Runnable rather than run inline.
	 */
	public static void deleteUserItemWithSeq(final Context context, final String seq) {
		DatabaseOperationHelper.handle(new Runnable() {
			@Override
			public void run() {
				doDeleteUserItemWithSeq(context, seq);
			}
		});
	}

	/**
	 * When no user has this seq, userItem is null and delete only logs.
	 */
	private static void doDeleteUserItemWithSeq(final Context context, final String seq) {
		UserItemDao userItemDao = getUserItemDao(context);
		if (userItemDao != null) {
			UserItem userItem = getUserItemForSeq(context, seq);
			ButtonLogger.debug("Delete: " + seq + ", " + userItem);
			delete(context, userItem);
		}
	}

	/**
	 * The id is captured before the entity removes itself, so the combined-contact cleanup and
	 * then the news cleanup, which run afterwards in that order, can still target the user's
	 * dependent rows.
	 */
	static void delete(final Context context, final UserItem userItem) {
		ButtonLogger.debug("delete user: " + userItem);

		if (userItem != null) {
			Long userId = userItem.getId();
			userItem.delete();
			CombinedContactRepository.processUserItemDeleted(context, userId);
			NewsItemRepository.deleteNewsItemWithUserId(context, userId);
		}
	}

	public static UserItem getUserItemForId(final Context context, final long userId) {
		UserItemDao userItemDao = getUserItemDao(context);

		// load fetches by primary key and gives null when no row exists.
		return userItemDao == null ? null : userItemDao.load(userId);
	}

	private static UserItemDao getUserItemDao(final Context context) {
		DaoManager daoManager = DaoManager.getDaoManager(context);
		DaoSession daoSession = daoManager.getDaoSession();
		return daoSession == null ? null : daoSession.getUserItemDao();
	}

	/**
	 * Calling getMainUserItemId fills the cache first; a stored id whose row is gone still yields
	 * null from load.
	 */
	public static UserItem getMainUserItem(final Context context) {
		getMainUserItemId(context);
		return mainUserItemId == -1 ? null : getUserItemForId(context, mainUserItemId);
	}

	public static void resetMainUserItem() {
		mainUserItemId = -1;
	}

	/**
	 * unique() returns null when no user matches and throws if two users share the seq.
	 */
	public static UserItem getUserItemForSeq(final Context context, final String seq) {
		UserItem result;

		UserItemDao userItemDao = getUserItemDao(context);
		if (userItemDao == null) {
			result = null;
		} else {
			QueryBuilder<UserItem> qb = userItemDao.queryBuilder();
			qb.where(UserItemDao.Properties.Seq.eq(seq));
			Query<UserItem> query = qb.build();

			result = query.forCurrentThread().unique();
		}

		return result;
	}

	/*** Method to get as maximum as "limit" not initialized userItems*/
	public static LazyList<UserItem> getAllNotInitializedUsers(final Context context, int limit) {
		LazyList<UserItem> allNotInitializedUsers;

		UserItemDao userItemDao = getUserItemDao(context);

		if (userItemDao == null) {
			allNotInitializedUsers = null;
		} else {
			QueryBuilder<UserItem> qb = userItemDao.queryBuilder();
			qb.where(UserItemDao.Properties.Id.notEq(UserItemRepository.getMainUserItemId(context)));
			qb.whereOr(UserItemDao.Properties.InformationInitialized.isNull(), UserItemDao
					.Properties.InformationInitialized.eq(false));
			if (limit > 0) {
				qb.limit(limit);
			}
			Query<UserItem> q = qb.build();
			allNotInitializedUsers = q.forCurrentThread().listLazyUncached();
		}

		return allNotInitializedUsers;
	}

	public static boolean hasNotInitializedUsers(final Context context) {
		boolean hasNotInitializedUsers = false;

		// Built once, using the main id current at the first call.
		if (queryNotInitializedCount == null) {
			UserItemDao userItemDao = getUserItemDao(context);
			if (userItemDao == null) {
				return false;
			}

			QueryBuilder<UserItem> qb = userItemDao.queryBuilder();
			qb.where(UserItemDao.Properties.Id.notEq(UserItemRepository.getMainUserItemId(context)));
			qb.whereOr(UserItemDao.Properties.InformationInitialized.isNull(), UserItemDao
					.Properties.InformationInitialized.eq(false));
			queryNotInitializedCount = qb.buildCount();
		}

		CountQuery<UserItem> countQuery = queryNotInitializedCount.forCurrentThread();
		// Parameter 0 is the Id notEq condition; setting it on each call keeps the cached query in
		// step with a main id that changed after resetMainUserItem.
		countQuery.setParameter(0, getMainUserItemId(context));
		long count = countQuery.count();
		if (count > 0) {
			hasNotInitializedUsers = true;
		}

		return hasNotInitializedUsers;
	}

	/**
	 * Friends are users with UserState 1, a null Active value and an id other than the main
	 * user's; the conditions passed together to where are combined with AND.
	 */
	public static LazyList<UserItem> getAllFriends(final Context context) {
		LazyList<UserItem> result;

		UserItemDao userItemDao = getUserItemDao(context);
		if (userItemDao == null) {
			result = null;
		} else {
			QueryBuilder<UserItem> qb = userItemDao.queryBuilder();
			qb.where(UserItemDao.Properties.UserState.eq(1),
					UserItemDao.Properties.Id.notEq(getMainUserItemId(context)),
					UserItemDao.Properties.Active.isNull());
			Query<UserItem> q = qb.build();
			result = q.forCurrentThread().listLazyUncached();
		}

		return result;
	}

	/**
	 * Cached query for the user with UserState 4; unique() throws if more than one row has that
	 * state.
	 */
	public static UserItem getAssistanceUser(final Context context) {
		if (queryAssistance == null) {
			UserItemDao userItemDao = getUserItemDao(context);
			if (userItemDao == null) {
				return null;
			}

			QueryBuilder<UserItem> qb = userItemDao.queryBuilder();
			qb.where(UserItemDao.Properties.UserState.eq(4));
			queryAssistance = qb.build();
		}

		return queryAssistance.forCurrentThread().unique();

	}

	/**
	 * Returns the subset of the given seqs whose user has no phone number, in query order; seqs a,
	 * b and c where only b lacks a number give ["b"]. Null is returned when no DAO exists or seqs
	 * is null or empty; otherwise the result is an array that may be empty.
	 */
	public static String[] getEmptyMsisdnSeqs(final Context context, final Collection<String> seqs) {
		String[] result = null;

		UserItemDao userItemDao = getUserItemDao(context);
		if (userItemDao != null) {
			if (seqs != null && !seqs.isEmpty()) {
				QueryBuilder<UserItem> qb = userItemDao.queryBuilder();
				qb.where(UserItemDao.Properties.PhoneNumber.isNull());
				qb.where(UserItemDao.Properties.Seq.in(seqs));
				List<UserItem> items = qb.build().forCurrentThread().list();
				int size = items.size();
				result = new String[size];
				for (int i = 0; i < size; i++) {
					result[i] = items.get(i).getSeq();
				}
			}
		}

		return result;
	}

}
