package com.solvarel.utils.avatars

import android.content.ContentUris
import android.net.Uri
import android.provider.ContactsContract
import com.solrevik.button.db.model.UserItem
import com.solrevik.button.utils.MediaUris
import com.solvarel.media.MediaBucketProvider

/**
 * Utility object for building avatar parameters.
 */
object AvatarDefaults {

    /**
     * Self avatar parameters without an avatar uri.
     */
    val EMPTY_SELF_AVATAR_PARAMS by lazy {SelfAvatarParams(null)}

    /**
     * Builds a first letter string for a specified name string. In case when the name string is empty
     * this method returns a single space string.
     */
    fun firstLetterOf(name: String?): String =
            (name?.getOrNull(0) ?: ' ').toString()

    /**
     * Builds the absolute value of the hash code of a specified string.
     */
    fun stableHash(name: String?): Int =
            Math.abs(name?.hashCode() ?: 0)

    /**
     * Creates a new [AvatarParams] instance for specified user params.
     */
    fun createParams(firstLetter: String,
                     avatarUrl: String?,
                     gender: String?,
                     userState: Int,
                     displayName: String? = null,
                     suffix: String = ""): AvatarParams =
            when (userState) {
                // userState 4 maps to EmptyAvatar, which AvatarUriLoader and AvatarImageViewTarget
                // both render as the support avatar.
                4 -> EmptyAvatar
                else -> UserAvatarParams(
                        uri = gender.formatAvatarKey(avatarUrl, suffix),
                        isExternalAvatar = true,
                        firstLetter = firstLetter,
                        variant = stableHash(displayName)
                )
            }

    /**
     * Uses the same key format as createParams, so equal gender, url and suffix give the same
     * media uri.
     */
    fun buildUri(userItem: UserItem, suffix: String): String? = userItem.run {
        this.gender.formatAvatarKey(avatarUrl, suffix)
    }

    fun contactPhotoUri(contactId: Long): String =
        when(contactId) {
            -1L -> ""
            else -> (ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId).run {
                Uri.withAppendedPath(this, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)
            }.toString())
        }


    /**
     * Returns null when there is no avatar url; the receiver string chooses the bucket, and a null
     * or empty one falls back to the media bucket provider.
     */
    private fun String?.formatAvatarKey(uri: String?, endPrefix: String?): String? =
            if (uri.isNullOrEmpty()) null else {
                val androidId = if (this.isNullOrEmpty()) MediaBucketProvider.getMediaBucket() else this
                // The .predefined. bucket yields an empty key rather than a media uri.
                if (uri.isNullOrEmpty() || androidId == ".predefined.") {
                    ""
                } else {
                    // endPrefix is appended to the url, e.g. url "abc" with "_s" builds the uri
                    // for "abc_s".
                    MediaUris.buildMediaUri(androidId, uri + endPrefix).toString()

                }
            }

}
