/*
 * Static create, update, delete and lookup helpers over the greenDAO MediaContentItemDao, where
 * avatars are stored as media content rows. Every method first resolves the DAO through
 * DaoManager's session. When there is no session, it returns -1, null or nothing instead of
 * touching the database. Insert and update post BEMediaContentItemUpdated on the default EventBus
 * once a positive row id is known, so listeners can reload that row; delete posts no event.
 * Lookups build a fresh query per call and run it with forCurrentThread.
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

/**
 * Repository for operations with Avatars,
 * INFO: now avatar save into MediaContentItem table with specific TYPE:
 *
 */
public class AvatarRepository {
    /**
     * Returns the new row id from the DAO, or -1 when no DAO session exists, so callers must treat
     * a non-positive result as "not stored".
     */
    public static long insert(final Context applicationContext, final MediaContentItem avatarItem) {
        final MediaContentItemDao avatarItemDao = getMediaContentItemDao(applicationContext);
        if (avatarItemDao == null) {
            return -1;
        }
        long insertResult = avatarItemDao.insert(avatarItem);
        // Only a positive id is announced, so listeners are never told about the -1 "no session"
        // case.
        if (insertResult > 0) {
            EventBus.getDefault().post(new BEMediaContentItemUpdated(insertResult));
        }
        return insertResult;
    }

    /**
     * Writes the row identified by the item's own id, then posts an update event for that id. A
     * null id or an id of 0 or less is written without any event being posted.
     */
    public static void update(final Context applicationContext, final MediaContentItem avatarItem) {
        final MediaContentItemDao avatarItemDao = getMediaContentItemDao(applicationContext);
        if (avatarItemDao == null) {
            return;
        }
        avatarItemDao.update(avatarItem);
        Long updatedAvatarId = avatarItem.getId();
        if (updatedAvatarId != null && updatedAvatarId > 0) {
            EventBus.getDefault().post(new BEMediaContentItemUpdated(updatedAvatarId));
        }
    }

    /**
     * Removes the row with no event, so listeners of BEMediaContentItemUpdated are not told about
     * deletions.
     */
    public static void delete(final Context applicationContext, final MediaContentItem avatarItem) {
        final MediaContentItemDao avatarItemDao = getMediaContentItemDao(applicationContext);
        if (avatarItemDao == null) {
            return;
        }
        avatarItemDao.delete(avatarItem);
    }

    /**
     * Shared DAO lookup for every method here. It yields null while DaoManager has no session, and
     * each caller checks for that before querying.
     */
    private static MediaContentItemDao getMediaContentItemDao(Context applicationContext) {
        DaoSession daoSession = DaoManager.getDaoManager(applicationContext).getDaoSession();
        return daoSession == null ? null : daoSession.getMediaContentItemDao();
    }

    /**
     * Matches on both the avatar TYPE and the id, so a media row of another type with this id
     * gives null. greenDAO's unique() returns null for no match and throws when more than one row
     * matches.
     */
    public static MediaContentItem getAvatarForId(final Context applicationContext, final long avatarId) {
        final MediaContentItemDao avatarItemDao = getMediaContentItemDao(applicationContext);
        if (avatarItemDao == null) {
            return null;
        }
        final QueryBuilder<MediaContentItem> mediaContentItemQueryBuilder = avatarItemDao.queryBuilder();
        mediaContentItemQueryBuilder.where(MediaContentItemDao.Properties.Type.eq(MediaContentItem.AVATAR),
                MediaContentItemDao.Properties.Id.eq(avatarId));

        final Query<MediaContentItem> avatarItemQuery = mediaContentItemQueryBuilder.build();
        MediaContentItem avatarItem = avatarItemQuery.forCurrentThread().unique();
        return avatarItem;
    }

    /**
     * Unlike getAvatarForId, this filters only on the external media id and applies no TYPE
     * condition.
     */
    public static MediaContentItem getAvatarWithExtId(final Context applicationContext, final String extMediaId) {
        final MediaContentItemDao avatarItemDao = getMediaContentItemDao(applicationContext);
        if (avatarItemDao == null) {
            return null;
        }
        final QueryBuilder<MediaContentItem> mediaContentItemQueryBuilder = avatarItemDao.queryBuilder();
        mediaContentItemQueryBuilder.where(MediaContentItemDao.Properties.ExtMediaId.eq(extMediaId));

        final Query<MediaContentItem> avatarItemQuery = mediaContentItemQueryBuilder.build();
        MediaContentItem avatarForId = avatarItemQuery.forCurrentThread().unique();
        return avatarForId;
    }

    /**
     * Looks up any media content row by primary id, whatever its type.
     */
    public static MediaContentItem getMediaContentItemWithId(final Context applicationContext, final Long mediaContentItemId) {
        final MediaContentItemDao avatarItemDao = getMediaContentItemDao(applicationContext);
        if (avatarItemDao == null) {
            return null;
        }
        final QueryBuilder<MediaContentItem> mediaContentItemQueryBuilder = avatarItemDao.queryBuilder();
        mediaContentItemQueryBuilder.where(MediaContentItemDao.Properties.Id.eq(mediaContentItemId));

        final Query<MediaContentItem> avatarItemQuery = mediaContentItemQueryBuilder.build();
        MediaContentItem avatarForId = avatarItemQuery.forCurrentThread().unique();
        return avatarForId;
    }

    /**
     * Returns null when there is no DAO, but an empty list when the DAO exists and no row has
     * state 1. The filter covers all media types, not only avatars.
     */
    public static List<MediaContentItem> getAllReadyForSendContentMediaItems(final Context applicationContext) {
        final MediaContentItemDao avatarItemDao = getMediaContentItemDao(applicationContext);
        if (avatarItemDao == null) {
            return null;
        }
        final QueryBuilder<MediaContentItem> mediaContentItemQueryBuilder = avatarItemDao.queryBuilder();
        // state 1: ready for send
        mediaContentItemQueryBuilder.where(MediaContentItemDao.Properties.State.eq(1));

        final Query<MediaContentItem> avatarItemQuery = mediaContentItemQueryBuilder.build();
        List<MediaContentItem> mediaContentItems = avatarItemQuery.forCurrentThread().list();
        return mediaContentItems;
    }
}
