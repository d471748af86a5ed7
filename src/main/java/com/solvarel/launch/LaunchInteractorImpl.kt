/*
 * Decides where each launch request should lead. Checks run on ioScheduler in this order: force
 * update, verified restore flag, active user, with Blocked as the fallback. A Continue decision
 * also starts endpoint initialization in the background.
 */
package com.solvarel.launch

import com.solvarel.identity.IdentitySessionState
import com.jaldatro.veon.sdk.onboarding.RestoreFlags
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler

class LaunchInteractorImpl(
    private val activeUserProvider: IdentitySessionState,
    private val forceUpdateProvider: ForceUpdateProvider,
    private val refreshEndpointsUseCase: LaunchInitializer,
    private val restoreStateRepository: RestoreFlags,
    private val ioScheduler: Scheduler
) : LaunchViewContract {

    override fun transformer() = ObservableTransformer<LaunchUtils, LaunchDecision> { upstream ->
        upstream
            .observeOn(ioScheduler)
            .map {
                // Each provider is read afresh per request; PersistentTokenRepository getters
                // behind isActive can block until the stored token is loaded.
                when {
                    forceUpdateProvider.isForceUpdate() ->
                        LaunchDecision.ForceUpdate(forceUpdateProvider.getForceUpdateStatus())
                    restoreStateRepository.isOpcoVerified ->
                        LaunchDecision.Associate
                    activeUserProvider.isActive ->
                        LaunchDecision.Continue
                    else ->
                        LaunchDecision.Blocked
                }
            }
            .doOnNext { result ->
                if (result is LaunchDecision.Continue) {
                    // The decision is emitted without waiting for this, and both success and error
                    // are ignored.
                    refreshEndpointsUseCase.initialize()
                        .subscribeOn(ioScheduler)
                        .subscribe({}, {})
                }
            }
    }
}
