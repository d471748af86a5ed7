/*
 * Turns a stream of deep-link actions into results. Each action type goes to its own transformer,
 * which queries one injected source and maps that source's outcome onto a DeepLinkResult. The
 * public transformer moves actions onto the given scheduler and shares the upstream once with
 * publish. It then splits the shared stream by type with ofType and merges the four result streams
 * back into one. The transformers keep no state between actions.
 */
package com.solvarel.mgm.invite.deeplink

import com.solvarel.common.mvi.Processor
import com.solvarel.mgm.invite.deeplink.providers.ActivityDeepLinkSource
import com.solvarel.mgm.invite.deeplink.providers.DeepLinkAvailabilitySource
import com.solvarel.mgm.invite.deeplink.providers.DeepLinkResultSource
import com.solvarel.mgm.invite.deeplink.providers.IntentDeepLinkSource
import com.solvarel.mgm.invite.deeplink.providers.InvitationResult
import com.solvarel.mgm.invite.deeplink.providers.PlayServicesResult
import com.solvarel.mgm.invite.deeplink.providers.TaskResult
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler

class DeeplinkViewModelProcessor(
    private val scheduler: Scheduler,
    private val checkButtonActivityRunningCase: DeepLinkAvailabilitySource,
    private val checkGoogleApiAvailableCase: DeepLinkResultSource,
    private val makeGoogleApiAvailableCase: ActivityDeepLinkSource,
    private val retreiveInvitationCase: IntentDeepLinkSource
) : Processor<DeepLinkAction, DeepLinkResult> {

    /**
     * Every DeepLinkDone starts a fresh availability query, and flatMap lets these queries
     * overlap, so two quick actions yield two answers in whichever order they complete.
     */
    private val runningTransformer: (Observable<DeepLinkAction.DeepLinkDone>) -> Observable<DeepLinkResult.ButtonActivityRunning> =
        { upstream -> upstream.flatMap { checkButtonActivityRunningCase.observeAvailability().toObservable().map { DeepLinkResult.ButtonActivityRunning(it) } } }

    private val googleApiTransformer: (Observable<DeepLinkAction.CheckGoogleApiAvailability>) -> Observable<DeepLinkResult> =
        { upstream ->
            upstream.flatMap {
                // Maps each Play services outcome to one result and passes the error code through
                // unchanged, so the resolvable and non-resolvable failures stay distinguishable.
                checkGoogleApiAvailableCase.observeResult().toObservable().map {
                    when (it) {
                        is PlayServicesResult.Available -> DeepLinkResult.IntentReceived
                        is PlayServicesResult.NotAvailableNotResolvable -> DeepLinkResult.GoogleApiNotAvailableNotResolvable(it.errorCode)
                        is PlayServicesResult.NotAvailableResolvable -> DeepLinkResult.GoogleApiNotAvailableResolvable(it.errorCode)
                    }
                }
            }
        }

    private val makeAvailableTransformer: (Observable<DeepLinkAction.MakeGoogleApiAvailable>) -> Observable<DeepLinkResult> =
        { upstream ->
            upstream.flatMap {
                // The activity carried by the action is handed to the source; success becomes
                // DeepLinkStarted and an error keeps its cause.
                makeGoogleApiAvailableCase.resolveActivityLink(it.activity).toObservable().map {
                    when (it) {
                        TaskResult.Success -> DeepLinkResult.DeepLinkStarted
                        is TaskResult.Error -> DeepLinkResult.MakeGoogleApiMakeAvailableError(it.error)
                    }
                }
            }
        }

    private val invitationTransformer: (Observable<DeepLinkAction.RetreiveInvitation>) -> Observable<DeepLinkResult> =
        { upstream ->
            upstream.flatMap { retreiveInvitationCase.resolveIntentLink(it.intent).toObservable() }.map {
                when (it) {
                    is InvitationResult.NoInvitation -> DeepLinkResult.DeepLinkUnavailable
                    is InvitationResult.Error -> DeepLinkResult.DeepLinkRetrievalError(it.throwable)
                }
            }
        }

    /**
     * publish gives all four branches a single subscription to the scheduled upstream, and each
     * branch reacts only to actions of its class.
     */
    override fun transformer(): ObservableTransformer<in DeepLinkAction, out DeepLinkResult> =
        ObservableTransformer<DeepLinkAction, DeepLinkResult> { obs ->
            obs.observeOn(scheduler).publish { shared ->
                Observable.merge(
                    listOf(
                        shared.ofType(DeepLinkAction.DeepLinkDone::class.java).compose(runningTransformer),
                        shared.ofType(DeepLinkAction.CheckGoogleApiAvailability::class.java).compose(googleApiTransformer),
                        shared.ofType(DeepLinkAction.MakeGoogleApiAvailable::class.java).compose(makeAvailableTransformer),
                        shared.ofType(DeepLinkAction.RetreiveInvitation::class.java).compose(invitationTransformer)
                    )
                )
            }
        }
}
