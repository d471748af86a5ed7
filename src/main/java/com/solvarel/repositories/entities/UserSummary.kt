/*
 * Summarises a user for display, carrying avatar parameters, online status and flags derived from
 * the numeric state.
 */
package com.solvarel.repositories.entities

import com.solvarel.utils.avatars.AvatarParams

data class UserSummary(
    val localId: Long,
    val displayName: String,
    val firstName: String,
    val lastName: String,
    val avatarParams: AvatarParams,
    val isOnline: Boolean,
    val state: Int,
    val isVeon: Boolean,
    val lastSeen: Long?
) {
    /**
     * The flags are fixed at construction and left out of equals, hashCode and toString.
     */
    val isActive: Boolean = (state == 1)
    val isBlocked: Boolean = (state == 4)
    /**
     * This mirrors isActive, so it is true only when state is 1.
     */
    val isAvailable: Boolean = isActive
}
