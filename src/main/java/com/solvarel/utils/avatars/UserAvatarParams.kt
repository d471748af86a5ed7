/*
 * Glide model for a user avatar: the uri to fetch, whether AvatarUriLoader uses the signed-url
 * fetcher, and the letter and color variant for the fallback letter drawable.
 */
package com.solvarel.utils.avatars

/**
 * An avatar parameters instance identifying a user's avatar.
 */
class UserAvatarParams(
    val uri: String?,
    val isExternalAvatar: Boolean,
    val firstLetter: String,
    val variant: Int
) : AvatarParams() {
    /**
     * All four fields take part, so a change in letter or variant alone yields a distinct model.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserAvatarParams) return false

        if (uri != other.uri) return false
        if (isExternalAvatar != other.isExternalAvatar) return false
        if (firstLetter != other.firstLetter) return false
        if (variant != other.variant) return false

        return true
    }

    /**
     * Combines the fields with multiplier 31, consistent with equals. A null uri contributes 0 and
     * a true flag contributes 1.
     */
    override fun hashCode(): Int {
        var result = uri?.hashCode() ?: 0
        result = 31 * result + if (isExternalAvatar) 1 else 0
        result = 31 * result + firstLetter.hashCode()
        result = 31 * result + variant
        return result
    }

    override fun toString(): String {
        return "UserAvatarParams(uri=$uri, isExternalAvatar=$isExternalAvatar, firstLetter=$firstLetter, variant=$variant)"
    }
}
