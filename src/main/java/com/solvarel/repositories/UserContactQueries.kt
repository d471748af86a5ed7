/*
 * Holds two raw SQL queries and a row mapper for each, turning rows into UserSummary values. One
 * query covers app users joined to combined contacts; the other covers internal contacts linked
 * through their raw entries. Callers pair getContactsQuery with mapContactCursor and
 * getInternalContactsQuery with mapInternalCursor. Each mapper reads columns by the aliases its
 * own query defines, so a query and its mapper must change together. Names fall back from contact
 * columns to user or internal columns, then to an empty string.
 */
@file:JvmName("UserContactQueries")

package com.solvarel.repositories

import android.database.Cursor
import com.solrevik.button.db.model.dao.CombinedContactDao
import com.solrevik.button.db.model.dao.InternalContactDao
import com.solrevik.button.db.model.dao.InternalContactRawDao
import com.solrevik.button.db.model.dao.UserItemDao
import com.solvarel.common.android.ext.getIntValue
import com.solvarel.common.android.ext.getLongValue
import com.solvarel.common.android.ext.getShortValue
import com.solvarel.common.android.ext.getStringValue
import com.solvarel.common.slot.StringUtils
import com.solvarel.repositories.entities.UserSummary
import com.solvarel.utils.avatars.AvatarDefaults
import com.solvarel.utils.avatars.UserAvatarParams

// Raw queries and row-mapping helpers for contact lookups.

fun getContactsQuery(): String = contactsQuery

/**
 * Expects a row from contactsQuery and reads its userId, userFirstName and userLastName aliases.
 */
fun mapContactCursor(cursor: Cursor): UserSummary = buildUserContact(cursor)

fun getInternalContactsQuery(): String = internalContactsQuery

/**
 * Expects a row from internalContactsQuery and reads its internalId, internalFirstName and
 * internalLastName aliases.
 */
fun mapInternalCursor(cursor: Cursor): UserSummary = buildInternalContact(cursor)

private fun buildUserContact(cursor: Cursor): UserSummary {
  // The contact's first name takes precedence over the user's. For example, a null contact name
  // with user name "Ann" gives "Ann".
  val firstName = cursor.getStringValue("contactFirstName")
    ?: cursor.getStringValue("userFirstName")
    ?: ""
  val userState = cursor.getIntValue(UserItemDao.Properties.UserState.columnName)
  // A positive PrefLastSeen value gates both isOnline and lastSeen below.
  val isVisibleData = cursor.getShortValue(UserItemDao.Properties.PrefLastSeen.columnName) > 0
  val userId = cursor.getLongValue("userId")
  val firstLetter = AvatarDefaults.firstLetterOf(firstName)
  val avatarParams = AvatarDefaults.createParams(
    firstLetter,
    cursor.getStringValue(UserItemDao.Properties.ExtAvatarId.columnName),
    cursor.getStringValue(UserItemDao.Properties.AvatarBucket.columnName),
    userState,
    cursor.getStringValue(UserItemDao.Properties.Seq.columnName)
  )
  // Online only when IsOnline and PrefLastSeen are both positive. For example, IsOnline 1 with
  // PrefLastSeen 0 gives false.
  val isOnline = cursor.getShortValue(UserItemDao.Properties.IsOnline.columnName) > 0 && isVisibleData
  // The combined contact's DisplayName is used when it is present. Only when it is null are the
  // user's first and last names joined with a space.
  val fullName = cursor.getStringValue(CombinedContactDao.Properties.DisplayName.columnName)
    ?: StringUtils.join(" ",
      cursor.getStringValue("userFirstName"),
      cursor.getStringValue("userLastName"))
  // Every row from this query gets isVeon set to true. lastSeen is read only when PrefLastSeen is
  // positive and is null otherwise.
  return UserSummary(
    localId = userId,
    displayName = fullName,
    firstName = firstName,
    lastName = cursor.getStringValue("contactLastName")
      ?: cursor.getStringValue("userLastName")
      ?: "",
    avatarParams = avatarParams,
    isOnline = isOnline,
    state = userState,
    isVeon = true,
    lastSeen = if (isVisibleData) {
      cursor.getLongValue(UserItemDao.Properties.LastSeen.columnName)
    } else {
      null
    }
  )
}

private fun buildInternalContact(cursor: Cursor): UserSummary {
  // Uses the same name precedence as the user contact mapper, with the internal contact's own
  // names as the fallback.
  val firstName = cursor.getStringValue("contactFirstName")
    ?: cursor.getStringValue("internalFirstName")
    ?: ""
  val internalId = cursor.getLongValue("internalId")
  val phoneContactId = cursor.getLongValue(InternalContactDao.Properties.PhoneContactId.columnName)
  val photoUri = AvatarDefaults.contactPhotoUri(phoneContactId)
  val firstLetter = AvatarDefaults.firstLetterOf(firstName)
  // The avatar uses the photo URI built from PhoneContactId and the first letter, with false and
  // -1 fixed for every internal contact.
  val avatarParams = UserAvatarParams(photoUri, false, firstLetter, -1)
  val state = cursor.getIntValue(InternalContactDao.Properties.DATA2.columnName)
  // DATA2 collapses to 0 or 1: only exactly 1 gives state 1, while 0 or 2 give 0.
  val hasActiveState = state == 1
  val fullName = cursor.getStringValue(CombinedContactDao.Properties.DisplayName.columnName)
    ?: StringUtils.join(" ",
      cursor.getStringValue("internalFirstName"),
      cursor.getStringValue("internalLastName"))
  // Internal contacts always get isOnline false, lastSeen null and isVeon false.
  return UserSummary(
    localId = internalId,
    displayName = fullName,
    firstName = firstName,
    lastName = cursor.getStringValue("contactLastName")
      ?: cursor.getStringValue("internalLastName")
      ?: "",
    avatarParams = avatarParams,
    isOnline = false,
    state = if (hasActiveState) 1 else 0,
    isVeon = false,
    lastSeen = null
  )
}

/**
 * Inner-joins users to combined contacts where ContactId equals the user's Id, using the aliases
 * in the ON clause. A user with no matching contact row is left out. A user matching several
 * contact rows appears once for each match.
 */
private val contactsQuery = """
    SELECT
        contact.${CombinedContactDao.Properties.ContactId.columnName} as contactUserId,
        contact.${CombinedContactDao.Properties.DisplayName.columnName},
        contact.${CombinedContactDao.Properties.FirstName.columnName} as contactFirstName,
        contact.${CombinedContactDao.Properties.LastName.columnName} as contactLastName,
        user.${UserItemDao.Properties.Id.columnName} as userId,
        user.${UserItemDao.Properties.FirstName.columnName} as userFirstName,
        user.${UserItemDao.Properties.LastName.columnName} as userLastName,
        user.${UserItemDao.Properties.Seq.columnName},
        user.${UserItemDao.Properties.ExtAvatarId.columnName},
        user.${UserItemDao.Properties.AvatarBucket.columnName},
        user.${UserItemDao.Properties.InformationInitialized.columnName},
        user.${UserItemDao.Properties.UserState.columnName},
        user.${UserItemDao.Properties.IsOnline.columnName},
        user.${UserItemDao.Properties.PrefLastSeen.columnName},
        user.${UserItemDao.Properties.LastSeen.columnName}
    FROM
        USER_ITEM as user
    JOIN
        COMBINED_CONTACT as contact
    ON
        contactUserId == userId
    """

/**
 * Links each internal contact to its raw entries and to combined contacts whose ProfileId equals
 * its id. No raw column is selected, so DISTINCT merges the duplicate rows that several raw
 * entries for one contact would produce.
 */
private val internalContactsQuery = """
    SELECT DISTINCT
        contact.${CombinedContactDao.Properties.DisplayName.columnName},
        contact.${CombinedContactDao.Properties.FirstName.columnName} as contactFirstName,
        contact.${CombinedContactDao.Properties.LastName.columnName} as contactLastName,
        internal.${InternalContactDao.Properties.DATA2.columnName},
        internal.${InternalContactDao.Properties.Id.columnName} as internalId,
        internal.${InternalContactDao.Properties.FirstName.columnName} as internalFirstName,
        internal.${InternalContactDao.Properties.LastName.columnName} as internalLastName,
        internal.${InternalContactDao.Properties.PhoneContactId.columnName}
    FROM
        INTERNAL_CONTACT_RAW as raw
    JOIN
        INTERNAL_CONTACT as internal
    ON
        internalId == raw.${InternalContactRawDao.Properties.InternalId.columnName}
    JOIN
        COMBINED_CONTACT as contact
    ON
        contact.${CombinedContactDao.Properties.ProfileId.columnName} == internalId
    """
