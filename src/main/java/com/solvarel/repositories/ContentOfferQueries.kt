/*
 * Holds the SQL fragments and row mappers that the content offer repository uses against the
 * CONTENT_OFFER_ITEM table. Queries select projectionColumns, filter with one selection string and
 * sort with one order string. fromCursor then reads the row by column index, and fromModel builds
 * the same summary from an in-memory item.
 */
package com.solvarel.repositories

import android.database.Cursor
import com.solrevik.button.db.model.ContentOfferItem
import com.solrevik.button.db.model.dao.ContentOfferItemDao
import com.solvarel.repositories.entities.OfferSummary

/**
 * Order is part of the contract, because mapCursor reads by position: index 0 is Id, 10 is
 * ValidDate and 12 is OfferChannelId. Inserting or moving a column shifts every index after it.
 */
val projectionColumns = arrayOf(
        ContentOfferItemDao.Properties.Id.columnName,
        ContentOfferItemDao.Properties.RemoteId.columnName,
        ContentOfferItemDao.Properties.ImageSmallUrl.columnName,
        ContentOfferItemDao.Properties.ImageMediumUrl.columnName,
        ContentOfferItemDao.Properties.ImageLargeUrl.columnName,
        ContentOfferItemDao.Properties.VideoUrl.columnName,
        ContentOfferItemDao.Properties.Title.columnName,
        ContentOfferItemDao.Properties.OfferDescription.columnName,
        ContentOfferItemDao.Properties.Code.columnName,
        ContentOfferItemDao.Properties.Status.columnName,
        ContentOfferItemDao.Properties.ValidDate.columnName,
        ContentOfferItemDao.Properties.ChannelPosition.columnName,
        ContentOfferItemDao.Properties.OfferChannelId.columnName
)

/**
 * Takes one bound argument, the channel id, and skips rows that have no channel position.
 */
val activeSelection = "${ContentOfferItemDao.Properties.OfferChannelId.columnName} = ? AND ${ContentOfferItemDao.Properties.ChannelPosition.columnName} IS NOT NULL"
/**
 * DESC applies only to SortOrder, so ChannelPosition sorts ascending: position 1 comes before 2,
 * and rows tied at 1 put the higher SortOrder first.
 */
val orderByDesc = "${ContentOfferItemDao.Properties.ChannelPosition.columnName}, ${ContentOfferItemDao.Properties.SortOrder.columnName} DESC"

/**
 * Excludes rows whose list position is null or equal to Int.MAX_VALUE.
 */
val validSelection = "${ContentOfferItemDao.Properties.ListPosition.columnName} IS NOT NULL AND " +
        "${ContentOfferItemDao.Properties.ListPosition.columnName} != 2147483647"
val orderByAsc = "${ContentOfferItemDao.Properties.ListPosition.columnName} ASC"
/**
 * Filters on the Status column; listItems binds it to 3.
 */
val idSelection = "${ContentOfferItemDao.Properties.Status.columnName} = ?"
/**
 * Sorts by ValidDate ascending by default, then by SortOrder ascending.
 */
val orderByPriority = "${ContentOfferItemDao.Properties.ValidDate.columnName}, ${ContentOfferItemDao.Properties.SortOrder.columnName} ASC"

val offerIdSelection = "${ContentOfferItemDao.Properties.Id.columnName} = ?"
/**
 * Matches the OfferId column, while offerIdSelection matches the Id column.
 */
val innerIdSelection = "${ContentOfferItemDao.Properties.OfferId.columnName} = ?"

/**
 * Reads the row the cursor currently points at, so the cursor must come from a query that uses
 * projectionColumns.
 */
fun fromCursor(cursor: Cursor) = mapCursor(cursor)
fun fromModel(model: ContentOfferItem) = mapModel(model)

// Column 11 is projected but not mapped.
private fun mapCursor(cursor: Cursor) = OfferSummary(
        localId = cursor.getLong(0),
        offerId = cursor.getString(1),
        imageSmallUrl = cursor.getString(2),
        imageMediumUrl = cursor.getString(3),
        imageLargeUrl = cursor.getString(4),
        videoUrl = cursor.getString(5),
        name = cursor.getString(6),
        description = cursor.getString(7),
        type = cursor.getString(8),
        state = cursor.getInt(9),
        validDate = cursor.getLong(10),
        channelId = cursor.getLong(12)
)

private fun mapModel(model: ContentOfferItem) = OfferSummary(
        localId = model.id,
        offerId = model.remoteId,
        imageSmallUrl = model.smallImageUrl,
        imageMediumUrl = model.mediumImageUrl,
        imageLargeUrl = model.largeImageUrl,
        videoUrl = model.videoUrl,
        name = model.title,
        description = model.offerDescription,
        type = model.code,
        state = model.status,
        validDate = model.validDate.time,
        channelId = model.offerChannelId
)
