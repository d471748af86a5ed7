/*
 * Statuses pair an invitation limit with a hidden flag: Invisible and SomeInvitationsWereSent are
 * hidden, while both limit-reached statuses are shown.
 */
package com.solvarel.mgm.invite.sms.limit

import com.solvarel.mgm.invite.sms.limit.data.InvitationLimit

/**
 * Each subclass fixes hidden itself; limit is open so the data subclasses can re-declare it as
 * their own property.
 */
sealed class InvitationLimitStatus(open val limit: InvitationLimit, val hidden: Boolean) {
	data class Invisible(override val limit: InvitationLimit) : InvitationLimitStatus(limit, true)
	data class DailyLimitReached(override val limit: InvitationLimit) : InvitationLimitStatus(limit, false)
	data class SelectionLimitReached(override val limit: InvitationLimit) : InvitationLimitStatus(limit, false)
	data class SomeInvitationsWereSent(override val limit: InvitationLimit) : InvitationLimitStatus(limit, true)
}
