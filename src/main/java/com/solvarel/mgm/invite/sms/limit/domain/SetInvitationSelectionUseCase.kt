/*
 * Wraps a selection update in a Completable that writes the count to SelectionRepository when
 * subscribed.
 */
package com.solvarel.mgm.invite.sms.limit.domain

import com.solvarel.mgm.invite.sms.limit.data.SelectionRepository
import io.reactivex.Completable

class SetInvitationSelectionUseCase(private val repo: SelectionRepository) {

	/**
	 * Each subscription republishes the value, duplicates included, since BehaviorSubject does not
	 * filter repeats.
	 */
	fun select(selected: Int): Completable =
			Completable.fromAction { repo.setSelection(selected) }

}
