/*
 * Avatar params for a chat, identified only by its uri, so two instances with the same uri compare
 * and hash equal.
 */
package com.solvarel.utils.avatars

class ChatAvatarParams(
    val uri : String?
) : AvatarParams() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatAvatarParams) return false

        if (uri != other.uri) return false

        return true
    }

    override fun hashCode(): Int {
        return uri?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ChatAvatarParams(uri=$uri)"
    }
}
