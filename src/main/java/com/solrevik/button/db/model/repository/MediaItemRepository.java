/*
 * Follows the same pattern for media items: each method gets the MediaItemDao from the DaoManager
 * session and gives -1, null or nothing when there is none. Inserts and updates announce the
 * affected id with BEMediaItemUpdated on the default EventBus, and deletes are silent. Lookups
 * find one item by key or every item sharing a MediaContentId value.
 */
package com.solrevik.button.db.model.repository;

import android.content.Context;

import com.solrevik.button.database.BEMediaItemUpdated;
import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.MediaItemDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaItemRepository {
    //region Insert methods

    /**
     * insert media item
     * @param mediaItem MediaItem
     * @return media item id
     */
    public static long insert(Context context, MediaItem mediaItem) {
        MediaItemDao userItemDao = getMediaItemDao(context);
        if (userItemDao == null) return -1;
        long id = userItemDao.insert(mediaItem);
        // The event is posted only for a positive new row id.
        if (id > 0) {
            EventBus.getDefault().post(new BEMediaItemUpdated(id));
        }
        return id;
    }

    //endregion

    //region Update methods

    /**
     * update media item
     */
    public static void update(Context context, MediaItem mediaItem) {
        MediaItemDao dao = getMediaItemDao(context);
        if (dao == null) return;
        dao.update(mediaItem);

        // notify subscribers
        Long id = mediaItem.getId();
        // The id is read from the entity after the update; a null or non-positive id means no
        // event.
        if (id != null && id > 0) {
            EventBus.getDefault().post(new BEMediaItemUpdated(id));
        }
    }

    //endregion

    //region Delete methods

    /**
     * delete media item
     */
    public static void delete(Context context, MediaItem mediaItem) {
        MediaItemDao dao = getMediaItemDao(context);
        // Deletions post no event, so subscribers must not rely on one.
        if (dao == null) return;

        // try to remove it from DB
        dao.delete(mediaItem);
    }

    //endregion

    //region Get methods

    private static MediaItemDao getMediaItemDao(Context context) {
        DaoSession session = DaoManager.getDaoManager(context).getDaoSession();
        if (session == null) return null;

        return session.getMediaItemDao();
    }

    public static List<MediaItem> getMediaItemsWithContentId(Context context, Long id) {
        MediaItemDao dao = getMediaItemDao(context);
        if (dao == null) return null;

        QueryBuilder<MediaItem> queryBuilder = dao.queryBuilder();
        queryBuilder.where(MediaItemDao.Properties.MediaContentId.eq(id));
        Query<MediaItem> query = queryBuilder.build();
        // The list is loaded eagerly and is empty when no item has this MediaContentId; null only
        // when the session is missing.
        return query.forCurrentThread().list();
    }

    public static MediaItem getMediaItemWithId(Context context, Long id) {
        MediaItemDao dao = getMediaItemDao(context);
        if (dao == null) return null;

        QueryBuilder<MediaItem> queryBuilder = dao.queryBuilder();
        queryBuilder.where(MediaItemDao.Properties.Id.eq(id));
        Query<MediaItem> query = queryBuilder.build();
        // Null when nothing matches; unique() throws if several rows share the id.
        return query.forCurrentThread().unique();
    }

    //endregion
}
