/*
 * Holds display data for a contact plus whether an invite was sent.
 */
package com.solvarel.home.contacts

import com.solvarel.utils.avatars.AvatarParams

data class InternalContactViewModel(val localId: Long, val displayName: String, val avatarParams: AvatarParams, val isInviteSent: Boolean)
