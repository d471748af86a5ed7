/*
 * Drives the limit banner as an MVI presenter over InvitationLimitInteractor. It starts from a
 * hidden status, maps each view intention to the same-named action, and reduces each interactor
 * state into one of four display statuses, with a fetch error keeping the previous status.
 */
package com.solvarel.mgm.invite.sms.limit

import timber.log.Timber
import com.solvarel.common.mvi.MviPresenter
import com.solvarel.mgm.invite.sms.limit.Intention.InviteesSelected
import com.solvarel.mgm.invite.sms.limit.Intention.RequestIntention
import com.solvarel.mgm.invite.sms.limit.Intention.SetDefaultsIntention
import com.solvarel.mgm.invite.sms.limit.InvitationLimitState.InvitationApiError
import com.solvarel.mgm.invite.sms.limit.InvitationLimitState.InvitationLimitSelection
import com.solvarel.mgm.invite.sms.limit.InvitationLimitStatus.DailyLimitReached
import com.solvarel.mgm.invite.sms.limit.InvitationLimitStatus.Invisible
import com.solvarel.mgm.invite.sms.limit.InvitationLimitStatus.SelectionLimitReached
import com.solvarel.mgm.invite.sms.limit.InvitationLimitStatus.SomeInvitationsWereSent
import com.solvarel.mgm.invite.sms.limit.data.InvitationLimit

class InvitationLimitPresenter(interactor: InvitationLimitInteractor) :
    MviPresenter<Intention, Action, InvitationLimitState, InvitationLimitStatus>(interactor) {

    override fun getInitialState(): InvitationLimitStatus = Invisible(InvitationLimit())

    override fun getInitialIntention(): Intention = InviteesSelected(0)

    /**
     * The when covers every intention subtype as a value, so a new intention must be mapped here
     * before it compiles.
     */
    override fun getIntentionMapper(): (Intention) -> Action =
        { intention: Intention ->
            when (intention) {
                is InviteesSelected -> {
                    Action.InviteesSelected(inviteeCount = intention.inviteeCount)
                }
                is SetDefaultsIntention -> Action.SetDefaultsAction
                is RequestIntention -> Action.RequestAction
            }
        }

    override fun getReducer(): (InvitationLimitStatus, InvitationLimitState) -> InvitationLimitStatus =
        { oldState: InvitationLimitStatus, result: InvitationLimitState ->
            when (result) {
                is InvitationLimitSelection -> when {
                    // Checked first, so with nothing left the daily limit wins whatever the
                    // selection; e.g. limit 10, remaining 0 gives DailyLimitReached.
                    result.limit.remaining == 0 -> DailyLimitReached(result.limit)
                    // The selection uses up what is left: remaining 3 with selection 3 gives 0 and
                    // SelectionLimitReached; this precedes the next check, so limit 10, remaining
                    // 10 with 10 selected still lands here.
                    result.limit.remaining - result.currentSelection <= 0 -> SelectionLimitReached(result.limit)
                    // Nothing sent and room left: limit 10, remaining 10, selection 2 stays
                    // Invisible; remaining 4 with selection 1 falls through to
                    // SomeInvitationsWereSent.
                    result.limit.limit == result.limit.remaining -> Invisible(result.limit)
                    else -> SomeInvitationsWereSent(result.limit)
                }
                is InvitationApiError -> {
                    // The error goes to Timber.e and the previous status is returned, so a failed
                    // fetch leaves the view unchanged.
                    Timber.e(result.throwable)
                    oldState
                }
            }
        }

    /**
     * Ends the presenter's use by its layout. Nothing is held here to release: the view disposes its
     * own states() and bind() subscriptions, and the component that owns this presenter is dropped.
     */
    fun unbind() {
    }
}
