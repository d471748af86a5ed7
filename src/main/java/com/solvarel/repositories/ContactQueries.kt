/*
 * Builds the SQL and the row mapping for contact lists that come from news items. Each query joins
 * USER_ITEM to COMBINED_CONTACT and NEWS_ITEM on the user id. It filters by news type and leaves
 * out users whose Seq equals the single bound argument. Rows from contactsQuery are meant for
 * mapContact, which reads LiveIn and InviteState, and only that query selects those columns. Rows
 * from contactsByNewsQuery fit mapContactItem.
 */
package com.solvarel.repositories

import android.database.Cursor
import com.solrevik.button.db.model.dao.CombinedContactDao
import com.solrevik.button.db.model.dao.NewsItemDao
import com.solrevik.button.db.model.dao.UserItemDao
import com.solvarel.common.android.ext.getIntValue
import com.solvarel.common.android.ext.getLongValue
import com.solvarel.common.android.ext.getShortValue
import com.solvarel.common.android.ext.getStringValue
import com.solvarel.common.slot.NameFormatter
import com.solvarel.home.contacts.InvitedContactModel
import com.solvarel.home.contacts.SuggestedContactModel
import com.solvarel.utils.avatars.AvatarDefaults

object ContactQueries {

    /**
     * Selects user, contact and news columns for news items of type 2 or 3, sorted by contact
     * display name. It is a getter, so the text is rebuilt on each read. The single ? must be
     * bound to one Seq value to leave out.
     */
    val contactsQuery: String
        get() = """
            SELECT
                user.${UserItemDao.Properties.Id.columnName} as userId,
                user.${UserItemDao.Properties.FirstName.columnName} as userFirstName,
                ${UserItemDao.Properties.PrefLastSeen.columnName},
                user.${UserItemDao.Properties.LastName.columnName} as userLastName,
                ${UserItemDao.Properties.ExtAvatarId.columnName},
                ${UserItemDao.Properties.AvatarBucket.columnName},
                ${UserItemDao.Properties.Seq.columnName},
                ${UserItemDao.Properties.IsOnline.columnName},
                 ${UserItemDao.Properties.Seq.columnName},
                ${UserItemDao.Properties.LiveIn.columnName},
                ${UserItemDao.Properties.InviteState.columnName},
                contact.${CombinedContactDao.Properties.DisplayName.columnName} as displayName,
                contact.${CombinedContactDao.Properties.FirstName.columnName} as contactFirstName,
                news.${NewsItemDao.Properties.Id.columnName} as updateId,
                ${NewsItemDao.Properties.Read.columnName}
            FROM
                USER_ITEM as user
            JOIN
                COMBINED_CONTACT as contact
            ON
                contact.${CombinedContactDao.Properties.ContactId.columnName} = userId
            JOIN
                NEWS_ITEM as news
            ON
                news.${NewsItemDao.Properties.UserId.columnName} = userId
            WHERE
                (
                    ${NewsItemDao.Properties.Type.columnName} = 3
                    OR
                    ${NewsItemDao.Properties.Type.columnName} = 2
                )
                AND
                ${UserItemDao.Properties.Seq.columnName} NOT IN (?)
            ORDER BY
                displayName ASC
            """

    /**
     * Same join and exclusion as contactsQuery, but only for news type 1. It does not select
     * LiveIn or InviteState, so only mapContactItem can read its rows.
     */
    val contactsByNewsQuery: String
        get() = """
            SELECT
                user.${UserItemDao.Properties.Id.columnName} as userId,
                user.${UserItemDao.Properties.FirstName.columnName} as userFirstName,
                ${UserItemDao.Properties.PrefLastSeen.columnName},
                user.${UserItemDao.Properties.LastName.columnName} as userLastName,
                ${UserItemDao.Properties.ExtAvatarId.columnName},
                ${UserItemDao.Properties.AvatarBucket.columnName},
                ${UserItemDao.Properties.Seq.columnName},
                ${UserItemDao.Properties.IsOnline.columnName},
                ${UserItemDao.Properties.Seq.columnName},
                contact.${CombinedContactDao.Properties.DisplayName.columnName} as displayName,
                contact.${CombinedContactDao.Properties.FirstName.columnName} as contactFirstName,
                news.${NewsItemDao.Properties.Id.columnName} as updateId,
                ${NewsItemDao.Properties.Read.columnName}
            FROM
                USER_ITEM as user
            JOIN
                COMBINED_CONTACT as contact
            ON
                contact.${CombinedContactDao.Properties.ContactId.columnName} = userId
            JOIN
                NEWS_ITEM as news
            ON
                news.${NewsItemDao.Properties.UserId.columnName} = userId
            WHERE
                ${NewsItemDao.Properties.Type.columnName} = 1
            AND
                ${UserItemDao.Properties.Seq.columnName} NOT IN (?)
            ORDER BY
                displayName ASC
            """

    /**
     * Counts every NEWS_ITEM row whose Read flag is 0, across all users and news types.
     */
    val unreadCountQuery: String
        get() = """
            SELECT count(*)
            FROM NEWS_ITEM
            WHERE ${NewsItemDao.Properties.Read.columnName} = 0
            """

    /**
     * Expects a cursor already moved to a row of contactsQuery, since buildContact reads columns
     * that only that query returns.
     */
    fun mapContact(c: Cursor): SuggestedContactModel = buildContact(c)

    /**
     * Expects a cursor already moved to a row of contactsByNewsQuery or contactsQuery, as it reads
     * only the columns they share.
     */
    fun mapContactItem(c: Cursor): InvitedContactModel = buildContactItem(c)

    private fun buildContact(c: Cursor): SuggestedContactModel {
        // The letter for the avatar prefers the contact's first name, then the user's first name,
        // then an empty string when both are null.
        val cfn = (c.getStringValue("contactFirstName") ?: c.getStringValue("userFirstName")) ?: ""
        val isLastSeen = c.getShortValue(UserItemDao.Properties.PrefLastSeen.columnName) > 0
        val id = c.getLongValue("userId")
        // Falls back to joining the user's first and last name only when the contact has no
        // display name.
        val displayName = c.getStringValue("displayName")
                ?: NameFormatter.join(" ", c.getStringValue("userFirstName"), c.getStringValue("userLastName"))
        // A user counts as online only when both IsOnline and PrefLastSeen are above 0. For
        // example, IsOnline 1 with PrefLastSeen 0 gives false.
        val isOnline = c.getShortValue(UserItemDao.Properties.IsOnline.columnName) > 0 && isLastSeen
        // Seq must be non-null in every row, or this throws a NullPointerException.
        val seq = c.getStringValue(UserItemDao.Properties.Seq.columnName)!!
        val updateId = c.getLongValue("updateId")
        // The fourth argument is fixed at 0 here, where DefaultUserRepository passes the user's
        // state. Seq is read a second time as the last argument.
        val avatarParams = AvatarDefaults.createParams(
                AvatarDefaults.firstLetterOf(cfn),
                c.getStringValue(UserItemDao.Properties.ExtAvatarId.columnName),
                c.getStringValue(UserItemDao.Properties.AvatarBucket.columnName),
                0,
                c.getStringValue(UserItemDao.Properties.Seq.columnName))
        val liveIn = c.getStringValue(UserItemDao.Properties.LiveIn.columnName)
        val requestState = c.getIntValue(UserItemDao.Properties.InviteState.columnName)
        // Read above 0 on the joined news item becomes wasActive.
        val wasActive = c.getShortValue(NewsItemDao.Properties.Read.columnName) > 0
        return SuggestedContactModel(id, requestState, wasActive, avatarParams, isOnline, displayName, liveIn, seq, updateId)
    }

    /**
     * Derives the same values as buildContact, but skips LiveIn and InviteState, so it works on
     * rows from either query.
     */
    private fun buildContactItem(c: Cursor): InvitedContactModel {
        val cfn = (c.getStringValue("contactFirstName") ?: c.getStringValue("userFirstName")) ?: ""
        val isLastSeen = c.getShortValue(UserItemDao.Properties.PrefLastSeen.columnName) > 0
        val id = c.getLongValue("userId")
        val displayName = c.getStringValue("displayName")
                ?: NameFormatter.join(" ", c.getStringValue("userFirstName"), c.getStringValue("userLastName"))
        val isOnline = c.getShortValue(UserItemDao.Properties.IsOnline.columnName) > 0 && isLastSeen
        val seq = c.getStringValue(UserItemDao.Properties.Seq.columnName)!!
        val updateId = c.getLongValue("updateId")
        val avatarParams = AvatarDefaults.createParams(
                AvatarDefaults.firstLetterOf(cfn),
                c.getStringValue(UserItemDao.Properties.ExtAvatarId.columnName),
                c.getStringValue(UserItemDao.Properties.AvatarBucket.columnName),
                0,
                c.getStringValue(UserItemDao.Properties.Seq.columnName))
        val wasActive = c.getShortValue(NewsItemDao.Properties.Read.columnName) > 0
        return InvitedContactModel(id, displayName, avatarParams, isOnline, seq, updateId, wasActive)
    }
}
