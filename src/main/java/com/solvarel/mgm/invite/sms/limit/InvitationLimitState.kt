/*
 * Sealed screen states: either the invitation limit paired with the current selection count, or an
 * API failure.
 */
package com.solvarel.mgm.invite.sms.limit

import com.solvarel.mgm.invite.sms.limit.data.InvitationLimit

sealed class InvitationLimitState {
	data class InvitationLimitSelection(val limit: InvitationLimit, val currentSelection: Int) : InvitationLimitState()
	data class InvitationApiError(val throwable: Throwable) : InvitationLimitState()
}
