/*
 * Holds a suggested contact with its request state, location text and the sync fields required by
 * ContactsSyncState.
 */
package com.solvarel.home.contacts

import com.solvarel.utils.avatars.AvatarParams

data class SuggestedContactModel(val localId: Long, val requestState: Int,
                                 override val isRead: Boolean, val avatarParams: AvatarParams,
                                 val isOnline: Boolean, val displayName: String,
                                 val liveIn: String?, val userSeq: String,
                                 override val updateId: Long): ContactsSyncState {

    // request state 2 means the request was accepted
    val isRequestAccepted = (requestState == 2)
}
