@file:JvmName("ConversationMapping")

package com.solvarel.repositories

import android.database.Cursor
import com.solrevik.button.db.model.dao.ConversationItemDao
import com.solrevik.button.db.model.dao.OfferChannelItemDao
import com.solvarel.common.android.ext.getIntValue
import com.solvarel.common.android.ext.getLongValue
import com.solvarel.common.android.ext.getStringValue
import com.solvarel.repositories.entities.ChannelSummary

// Maps conversation cursor rows into domain objects.

fun mapConversation(cursor: Cursor): ChannelSummary = buildConversation(cursor)

private fun buildConversation(cursor: Cursor): ChannelSummary {
  val offerId = cursor.getLongValue(ConversationItemDao.Properties.OfferChannelId.columnName)
  // The !! here and on the next two lines throws if channel id, title or description is null. The
  // query does not filter these columns, so stored rows must have them. The offers store keeps a
  // channel's title in ICON_URL (its TITLE holds the country code).
  val channelId = cursor.getStringValue(OfferChannelItemDao.Properties.ChannelId.columnName)!!
  val title = cursor.getStringValue(OfferChannelItemDao.Properties.IconUrl.columnName)!!
  val description = cursor.getStringValue(OfferChannelItemDao.Properties.ChannelDescription.columnName)!!
  val unreadCount = cursor.getIntValue(ConversationItemDao.Properties.UnreadMessages.columnName)
  val lastMessageTs = cursor.getLongValue(ConversationItemDao.Properties.LastMessageDate.columnName)
  // The icon URL may be null and is passed on as is.
  val iconUrl = cursor.getStringValue(OfferChannelItemDao.Properties.IconUrl.columnName)
  // These are read by the query's aliases, because both joined tables have a state column.
  val channelFlags = cursor.getIntValue("channelState")
  val status = cursor.getIntValue("convState")
  return ChannelSummary(
    localId = offerId,
    channelId = channelId,
    name = title,
    description = description,
    unreadCount = unreadCount,
    date = lastMessageTs,
    iconUrl = iconUrl,
    state = channelFlags,
    type = status
  )
}
