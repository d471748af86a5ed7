/*
 * Inserts, updates, deletes and looks up media content rows through the greenDAO session
 * DaoManager supplies for a Context, returning -1, null or nothing when that session is missing.
 * Inserts and updates post BEMediaContentItemUpdated with the row id on the default EventBus so
 * subscribers can react; deletes post nothing. Lookups fetch one row by external media id or by
 * key, or every row whose State column equals 1.
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;

import com.solrevik.button.database.BEMediaContentItemUpdated;
import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.MediaContentItemDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaContentItemRepository {
    //region Insert methods

    /**
     * insert media content item
     * @param mediaItem MediaContentItem
     * @return media content item id
     */
    public static long insert(Context context, MediaContentItem mediaItem) {
        MediaContentItemDao userItemDao = getMediaContentItemDao(context);
        if (userItemDao == null) return -1;
        long id = userItemDao.insert(mediaItem);
        // Only a positive new row id is announced.
        if (id > 0) {
            EventBus.getDefault().post(new BEMediaContentItemUpdated(id));
        }
        return id;
    }

    //endregion

    //region Update methods

    /**
     * update media content item
     */
    public static void update(Context context, MediaContentItem mediaItem) {
        MediaContentItemDao dao = getMediaContentItemDao(context);
        if (dao == null) return;
        dao.update(mediaItem);

        // notify subscribers
        Long id = mediaItem.getId();
        // The id is read from the entity itself; an entity whose id is null or not positive is
        // updated but not announced.
        if (id != null && id > 0) {
            EventBus.getDefault().post(new BEMediaContentItemUpdated(id));
        }
    }

    //endregion

    //region Delete methods

    /**
     * delete media content item
     */
    public static void delete(Context context, MediaContentItem mediaItem) {
        MediaContentItemDao dao = getMediaContentItemDao(context);
        // Unlike insert and update, deleting posts no event, so subscribers are not told about
        // removals.
        if (dao == null) return;

        // try to remove it from DB
        dao.delete(mediaItem);
    }

    //endregion

    //region Get methods

    private static MediaContentItemDao getMediaContentItemDao(Context context) {
        DaoSession session = DaoManager.getDaoManager(context).getDaoSession();
        if (session == null) return null;

        return session.getMediaContentItemDao();
    }

    public static MediaContentItem getMediaContentItemWithExtId(Context context, String extId) {
        MediaContentItemDao mediaContentItemDao = getMediaContentItemDao(context);
        if (mediaContentItemDao == null) return null;

        QueryBuilder<MediaContentItem> queryBuilder = mediaContentItemDao.queryBuilder();
        queryBuilder.where(MediaContentItemDao.Properties.ExtMediaId.eq(extId));
        Query<MediaContentItem> query = queryBuilder.build();
        // unique() returns null when no row has this external id and throws if more than one does.
        return query.forCurrentThread().unique();
    }

    public static MediaContentItem getMediaContentItemWithId(Context context, Long id) {
        MediaContentItemDao mediaContentItemDao = getMediaContentItemDao(context);
        if (mediaContentItemDao == null) return null;

        QueryBuilder<MediaContentItem> queryBuilder = mediaContentItemDao.queryBuilder();
        queryBuilder.where(MediaContentItemDao.Properties.Id.eq(id));
        Query<MediaContentItem> query = queryBuilder.build();
        // Queries the Id column instead of using dao.load; unique() gives null when nothing
        // matches.
        return query.forCurrentThread().unique();
    }


    public static List<MediaContentItem> getAllReadyForSendContentMediaItems(Context context) {
        MediaContentItemDao mediaContentItemDao = getMediaContentItemDao(context);
        if (mediaContentItemDao == null) return null;

        QueryBuilder<MediaContentItem> queryBuilder = mediaContentItemDao.queryBuilder();
        queryBuilder.where(MediaContentItemDao.Properties.State.eq(1));
        Query<MediaContentItem> query = queryBuilder.build();
        // list() loads all matches at once and gives an empty list, not null, when none match;
        // null here only means there is no session.
        return query.forCurrentThread().list();
    }

    //endregion
}
