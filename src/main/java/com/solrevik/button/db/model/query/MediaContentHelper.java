/*
 * Static helpers for media content rows, fetched and changed through the DAO from the shared
 * database manager. Insert and update post a TimestampHolder with the row id when it is positive,
 * while delete and deleteByUserId post nothing. deleteByUserId reads the message table to find the
 * media content ids referenced by one sender's messages. It deletes those rows by key and leaves
 * the messages in place.
 */
package com.solrevik.button.db.model.query;

import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.dao.MessageItemDao;

import android.content.Context;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.dao.MediaContentItemDao;
import com.solrevik.button.requests.TimestampHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class MediaContentHelper {

    private static MediaContentItemDao getDao(Context context) {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getMediaContentItemDao();
    }

    public static long insert(Context context, MediaContentItem item) {
        long rowId = getDao(context).insert(item);

        if (rowId > 0) {
            EventBus.getDefault().post(new TimestampHolder(rowId));
        }

        return rowId;
    }

    public static void update(Context context, MediaContentItem item) {
        getDao(context).update(item);

        Long mediaId = item.getId();
        // The event is skipped when the entity has no id or a non-positive one.
        if (mediaId != null && mediaId > 0) {
            EventBus.getDefault().post(new TimestampHolder(mediaId));
        }
    }

    public static void delete(Context context, MediaContentItem item) {
        getDao(context).delete(item);
    }

    /**
     * unique() returns null when no row has this external id and throws when several do.
     */
    public static MediaContentItem findByExtMediaId(Context context, String extMediaId) {
        return getDao(context).queryBuilder()
                .where(MediaContentItemDao.Properties.ExtMediaId.eq(extMediaId))
                .build()
                .forCurrentThread()
                .unique()
                ;
    }

    public static MediaContentItem findById(Context context, Long mediaId) {
        return getDao(context).queryBuilder()
                .where(MediaContentItemDao.Properties.Id.eq(mediaId))
                .build()
                .forCurrentThread()
                .unique()
                ;
    }

    public static List<MediaContentItem> findByStates(Context context) {
        return getDao(context).queryBuilder()
                .where(MediaContentItemDao.Properties.State.in(1, 2))
                .build()
                .forCurrentThread()
                .list();
    }


    /** Deletes the media contents of the messages the user sent. */
    public static void deleteByUserId(Context context, long userId) {
        // Only messages that reference a media content row are loaded, and this query is not bound
        // to the current thread.
        final List<MessageItem> messages = DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession()
                .getMessageItemDao().queryBuilder()
                .where(MessageItemDao.Properties.SenderUserId.eq(userId),
                        MessageItemDao.Properties.MediaContentItemId.isNotNull())
                .list();
        for (MessageItem message : messages) {
            // Each delete is a separate statement outside a transaction; an id shared by several
            // messages is deleted once, and later calls for it find no row.
            getDao(context).deleteByKey(message.getMediaContentItemId());
        }
    }
}
