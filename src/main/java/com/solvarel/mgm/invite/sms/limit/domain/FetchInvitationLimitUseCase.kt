/*
 * Fetches the invitation limit from the API, converts it and publishes it into the limit
 * repository, completing once it is stored.
 */
package com.solvarel.mgm.invite.sms.limit.domain

import com.solvarel.common.rx.RxHelper
import com.solvarel.mgm.MgmApiService
import com.solvarel.mgm.invite.sms.limit.data.InvitationLimitRepository
import com.solvarel.mgm.invite.sms.limit.toInvitationLimit
import io.reactivex.Completable

class FetchInvitationLimitUseCase(
		private val limitRepo: InvitationLimitRepository,
		private val api: MgmApiService) {

	/**
	 * Nothing runs until subscribed; if the Single fails, flatMapCompletable skips the publish and
	 * the error reaches the subscriber.
	 */
	fun fetchAndStore(): Completable =
			RxHelper.toV2Single(api.invitationLimit)
					.flatMapCompletable { limit ->
						Completable.fromAction { limitRepo.publish(limit.toInvitationLimit()) }
					}
}
