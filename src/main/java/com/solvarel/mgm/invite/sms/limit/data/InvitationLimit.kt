/*
 * Pairs a total limit with the remaining count; both default to 30.
 */
package com.solvarel.mgm.invite.sms.limit.data

data class InvitationLimit(
		val limit: Int = 30,
		val remaining: Int = 30
)
