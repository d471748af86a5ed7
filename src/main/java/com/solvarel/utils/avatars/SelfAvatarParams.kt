/*
 * Glide model for a self avatar holding only an optional uri. Equality and hashing follow that uri
 * alone.
 */
package com.solvarel.utils.avatars

class SelfAvatarParams(
    val uri: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelfAvatarParams) return false

        if (uri != other.uri) return false

        return true
    }

    override fun hashCode(): Int {
        return uri?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SelfAvatarParams(uri=$uri)"
    }
}
