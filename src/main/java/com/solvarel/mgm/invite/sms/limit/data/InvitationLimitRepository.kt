/*
 * Keeps the latest invitation limit in a BehaviorSubject, so each new subscriber at once receives
 * the last published value.
 */
package com.solvarel.mgm.invite.sms.limit.data

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class InvitationLimitRepository {

	companion object

	/**
	 * Until publish is first called, subscribers receive no value.
	 */
	private val publisher = BehaviorSubject.create<InvitationLimit>()

	fun publish(limit: InvitationLimit) {
		publisher.onNext(limit)
	}

	fun observeLimit(): Observable<InvitationLimit> {
		return publisher
	}

}
