/*
 * Display data for an invited contact; updateId and isRead fulfil ContactsSyncState, and
 * data-class equality compares every constructor field.
 */
package com.solvarel.home.contacts

import com.solvarel.utils.avatars.AvatarParams

data class InvitedContactModel(val localId: Long, val displayName: String, val avatarParams: AvatarParams,
                               val isOnline: Boolean, val userSeq: String,
                               override val updateId: Long, override val isRead: Boolean): ContactsSyncState
