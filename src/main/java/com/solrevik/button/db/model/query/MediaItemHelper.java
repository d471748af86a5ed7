/*
 * Static helpers for media item rows, each fetching the DAO from the shared database manager.
 * upsert looks for a row with the same MediaContentId, MediaFile and Type. If one exists it copies
 * position, rating, url and sort order onto it and updates it, otherwise it inserts the new item.
 * Both write paths post a DurationHolder event, the insert with the new row id and the update with
 * the item's MediaId.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.dao.MediaItemDao;
import com.solrevik.button.requests.DurationHolder;
import com.solvarel.common.Nullables;
import com.jaldatro.common.logging.Logger;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class MediaItemHelper {

    private static MediaItemDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getMediaItemDao();
    }

    public static void upsert(Context context, MediaItem item) {
        // Matching on these three columns means items that differ only in url, rating or position
        // are treated as the same row.
        final MediaItem existing = findExisting(context, item);
        if (existing != null) {
            Logger.debug("MediaItem: update existing");
            existing.setPosition(item.getPosition());
            existing.setRating(item.getRating());
            existing.setUrl(item.getUrl());
            existing.setSortOrder(item.getSortOrder());

            // Favorite can only be switched on here. Example: stored true with incoming false
            // stays true; stored false with incoming true becomes true.
            if (Nullables.isTrue(item.getFavorite())) {
                existing.setFavorite(true);
            }

            // The loaded row is updated, so its primary key is kept and any id on the incoming
            // item is ignored.
            update(context, existing);
        } else {
            Logger.debug("MediaItem: insert new");
            insert(context, item);
        }
    }

    private static void insert(Context context, MediaItem item) {
        long rowId = getDao(context).insert(item);

        if (rowId > 0) {
            EventBus.getDefault().post(new DurationHolder(rowId));
        }
    }

    public static void update(Context context, MediaItem item) {
        getDao(context).update(item);

        // The event uses MediaId rather than the primary key that insert posts, and is skipped
        // when MediaId is null or not positive.
        Long mediaId = item.getMediaId();
        if (mediaId != null && mediaId > 0) {
            EventBus.getDefault().post(new DurationHolder(mediaId));
        }
    }

    public static void delete(Context context, MediaItem item) {
        getDao(context).delete(item);
    }

    public static List<MediaItem> findByMediaContentId(Context context, Long mediaContentId) {
        return getDao(context).queryBuilder()
                .where(MediaItemDao.Properties.MediaContentId.eq(mediaContentId))
                .build()
                .forCurrentThread()
                .list();
    }

    public static MediaItem findById(Context context, Long mediaId) {
        return getDao(context).queryBuilder()
                .where(MediaItemDao.Properties.Id.eq(mediaId))
                .build()
                .forCurrentThread()
                .unique()
        ;
    }

    private static MediaItem findExisting(Context context, MediaItem item) {
        // Takes the first of possibly several matches, in no set order, instead of unique(), so
        // duplicate rows do not throw.
        List<MediaItem> items = getDao(context).queryBuilder().where(MediaItemDao.Properties.MediaContentId.eq(item.getMediaContentId()), MediaItemDao.Properties.MediaFile.eq(item.getMediaFile()), MediaItemDao.Properties.Type.eq(item.getType())).build().forCurrentThread().list();
        if (items != null && !items.isEmpty()) {
            return items.get(0);
        }

        return null;
    }

    public static List<MediaItem> findByMediaContentIds(Context context, Collection<Long> mediaContentIds) {
        // Only items of type 3 or 4 are returned for the given content ids.
        return getDao(context).queryBuilder()
                .where(MediaItemDao.Properties.MediaContentId.in(mediaContentIds),
                        MediaItemDao.Properties.Type.in(3, 4)
                )
                 .build().forCurrentThread()
                .list();
    }

}
