/*
 * Immutable display data for one friend entry, with online state, avatar and an optional lastSeen
 * date.
 */
package com.solvarel.home.contacts

import com.solvarel.utils.avatars.AvatarParams
import java.util.Date

data class FriendViewModel(val localId: Long, val displayName: String, val isOnline: Boolean,
                           val avatarParams: AvatarParams, val lastSeen: Date?,
                           val isAssistance: Boolean)
