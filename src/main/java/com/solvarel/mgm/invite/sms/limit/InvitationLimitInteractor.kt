/*
 * Turns the stream of limit actions into InvitationLimitState results for the presenter's reducer.
 * transformer() moves actions onto the IO scheduler, shares that one upstream with publish, sends
 * each action type to its own transformer and merges the three outputs. Set-defaults starts a live
 * stream of selection and limit pairs, request fetches and stores the limit, and a selection hands
 * its count to the selection use case.
 */
package com.solvarel.mgm.invite.sms.limit

import com.solvarel.common.mvi.Processor
import com.solvarel.mgm.invite.sms.limit.data.InvitationLimit
import com.solvarel.mgm.invite.sms.limit.data.InvitationLimitRepository
import com.solvarel.mgm.invite.sms.limit.data.SelectionRepository
import com.solvarel.mgm.invite.sms.limit.domain.FetchInvitationLimitUseCase
import com.solvarel.mgm.invite.sms.limit.domain.ResetInvitationLimitUseCase
import com.solvarel.mgm.invite.sms.limit.domain.SetInvitationSelectionUseCase
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction

class InvitationLimitInteractor(
    private val ioScheduler: Scheduler,
    private val selectedCase: SetInvitationSelectionUseCase,
    private val defaultUseCase: ResetInvitationLimitUseCase,
    private val requestUseCase: FetchInvitationLimitUseCase,
    private val selectionRepository: SelectionRepository,
    private val invitationLimitRepository: InvitationLimitRepository
) : Processor<Action, InvitationLimitState> {

    /**
     * publish lets the three ofType branches read a single subscription to actions, so upstream
     * side effects run once rather than once per branch.
     */
    override fun transformer(): ObservableTransformer<in Action, out InvitationLimitState> {
        return ObservableTransformer<Action, InvitationLimitState> { actions ->
            actions.observeOn(ioScheduler).publish { shared ->
                Observable.merge(
                    listOf(
                        shared.ofType(Action.SetDefaultsAction::class.java).compose(setDefaultsTransformer),
                        shared.ofType(Action.RequestAction::class.java).compose(requestTransformer),
                        shared.ofType(Action.InviteesSelected::class.java).compose(
                            selectTransformer
                        )
                    )
                )
            }
        }
    }

    private val setDefaultsTransformer = ObservableTransformer<Action.SetDefaultsAction, InvitationLimitState> { actions ->
        actions.flatMap {
            val resetResults = defaultUseCase.reset().toObservable<InvitationLimitState>()
            // combineLatest emits only after both repositories have emitted, then again on each
            // change of either; e.g. selection 2 with InvitationLimit(limit = 10, remaining = 4)
            // yields InvitationLimitSelection with that limit and selection 2.
            val selectionResults = Observable.combineLatest(selectionRepository.observeSelection(), invitationLimitRepository.observeLimit(),
                BiFunction<Int, InvitationLimit, InvitationLimitState.InvitationLimitSelection> { selection, limit -> InvitationLimitState.InvitationLimitSelection(limit, selection) })

            // Errors from the reset or either repository are not turned into InvitationApiError
            // here, unlike in the request path.
            Observable.merge(selectionResults, resetResults)
        }
    }

    private val selectTransformer = ObservableTransformer<Action.InviteesSelected, InvitationLimitState> { actions ->
        actions.flatMap {
            selectedCase.select(it.inviteeCount).toObservable()
        }
    }

    private val requestTransformer = ObservableTransformer<Action.RequestAction, InvitationLimitState> { actions ->
        actions.flatMap {
            // onErrorReturn sits inside flatMap, so a failed fetch becomes one InvitationApiError
            // state and the outer action stream stays alive for later RequestActions.
            requestUseCase.fetchAndStore().toObservable<InvitationLimitState>()
                .onErrorReturn { error -> InvitationLimitState.InvitationApiError(throwable = error) }
        }
    }
}
