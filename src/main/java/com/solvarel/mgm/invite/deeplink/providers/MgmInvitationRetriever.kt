/*
 * Turns MgmPresenter's handling of an intent into a Single that does not end in an error.
 * Completion maps to NoInvitation, and any failure becomes an Error result carrying its throwable.
 */
package com.solvarel.mgm.invite.deeplink.providers

import android.content.Intent
import com.solvarel.common.rx.RxHelper
import com.solvarel.mgm.MgmPresenter
import io.reactivex.Single

class MgmInvitationRetriever(

        private val mgmService: MgmPresenter

) : IntentDeepLinkSource {

    override fun resolveIntentLink(intent: Intent): Single<InvitationResult> {
        // NoInvitation is emitted only after the converted handling completes; an error skips it
        // and is caught by onErrorResumeNext instead.
        return RxHelper.convert(mgmService.handleIntent(intent))
                .andThen(Single.just<InvitationResult>(InvitationResult.NoInvitation))
                .onErrorResumeNext(ErrorToInvitationMapper::mapToErrorResult)
    }

    object ErrorToInvitationMapper {

        fun mapToErrorResult(throwable: Throwable): Single<InvitationResult.Error> =
                Single.just(InvitationResult.Error(throwable))
    }
}
