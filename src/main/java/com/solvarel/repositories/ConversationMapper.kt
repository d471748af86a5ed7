/*
 * Turns the current row of ConversationRepository's chat-list query into a ChatSummary. It reads
 * columns by name through the cursor extensions, using the DAO column names except for the aliased
 * conversation id. It only reads the current row and never moves the cursor. The message type
 * decides which column supplies the preview text.
 */
package com.solvarel.repositories

import android.database.Cursor
import com.solrevik.button.db.model.dao.ConversationItemDao
import com.solrevik.button.db.model.dao.MessageItemDao
import com.solvarel.common.android.ext.getIntValue
import com.solvarel.common.android.ext.getLongValue
import com.solvarel.common.android.ext.getShortValue
import com.solvarel.common.android.ext.getStringValue
import com.solvarel.repositories.entities.ChatSummary

/**
 * This is the public entry point; ConversationRepository calls it inside mapToList with each row's
 * cursor.
 */
fun map(cursor: Cursor): ChatSummary = mapCursor(cursor)

private fun mapCursor(cursor: Cursor): ChatSummary {
    val type = cursor.getIntValue(MessageItemDao.Properties.Type.columnName)
    // convId is the alias the query gives to the conversation Id column, so the DAO column name
    // would not be found here.
    val convId = cursor.getLongValue("convId")

    val extConversationId = cursor.getStringValue(ConversationItemDao.Properties.ExtConversationId.columnName)

    // Personal and SupportGroup are stored as numbers. Any positive value reads as true, and 0 or
    // a negative value reads as false.
    val isPersonal = cursor.getShortValue(ConversationItemDao.Properties.Personal.columnName) > 0
    val name = cursor.getStringValue(ConversationItemDao.Properties.Name.columnName)
    val muteUntil = cursor.getLongValue(ConversationItemDao.Properties.MuteDate.columnName)
    val isSupportGroup = cursor.getShortValue(ConversationItemDao.Properties.SupportGroup.columnName) > 0
    val unreadCount = cursor.getIntValue(ConversationItemDao.Properties.UnreadMessages.columnName)
    val senderId = cursor.getLongValue(MessageItemDao.Properties.SenderUserId.columnName)
    val status = cursor.getIntValue(MessageItemDao.Properties.State.columnName)
    // Message types 4, 7 and 10 keep their display text outside the Text column
    val text = when (type) {
        4 -> cursor.getStringValue(MessageItemDao.Properties.AdditionalInfo.columnName)
        // For example, a row of type 7 takes its text from AddDelUser and ignores the Text column.
        7, 10 -> cursor.getStringValue(MessageItemDao.Properties.AddDelUser.columnName)
        else -> cursor.getStringValue(MessageItemDao.Properties.Text.columnName)
    }
    val lastMessageDate = cursor.getLongValue(MessageItemDao.Properties.Date.columnName)

    val avatarBucket = cursor.getStringValue(ConversationItemDao.Properties.AvatarBucket.columnName)
    val avatarId = cursor.getStringValue(ConversationItemDao.Properties.ExtAvatarId.columnName)
    val data1 = cursor.getStringValue(ConversationItemDao.Properties.Data1.columnName)


    // Arguments are positional and must follow the ChatSummary constructor; avatarId is passed
    // before avatarBucket, the reverse of the order they are read above.
    return ChatSummary(convId, extConversationId, isPersonal, name, senderId, status, type, text, muteUntil, isSupportGroup, lastMessageDate, unreadCount, avatarId, avatarBucket, data1)
}
