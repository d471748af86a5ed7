/*
 * Restores the default limit of 30 with 30 remaining and clears the selection to zero.
 */
package com.solvarel.mgm.invite.sms.limit.domain

import com.solvarel.mgm.invite.sms.limit.data.InvitationLimit
import com.solvarel.mgm.invite.sms.limit.data.InvitationLimitRepository
import com.solvarel.mgm.invite.sms.limit.data.SelectionRepository
import io.reactivex.Completable

class ResetInvitationLimitUseCase(
		private val limitRepo: InvitationLimitRepository,
		private val selectionRepo: SelectionRepository) {

	/**
	 * fromAction defers both publishes until subscription and runs them again for each subscriber.
	 */
	fun reset(): Completable =
			Completable.fromAction {
				// The limit is published before the selection is cleared, so a subscriber to both
				// sees the emissions in this order.
				limitRepo.publish(InvitationLimit())
				selectionRepo.setSelection(0)
			}
}
