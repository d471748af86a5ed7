/*
 * Launch MVI presenter. Every intention becomes LaunchUtils.INSTANCE, and the reducer folds each
 * decision into a LaunchState that starts with both flags off and NONE.
 */
package com.solvarel.launch

import com.solvarel.common.mvi.MviPresenter

class LaunchPresenter(launchInteractor: LaunchViewContract) : MviPresenter<LaunchIntention, LaunchUtils, LaunchDecision, LaunchState>(launchInteractor) {

    override fun getInitialState() = createInitialState()

    override fun getInitialIntention() = createInitialIntention()

    override fun getIntentionMapper(): (LaunchIntention) -> LaunchUtils = { LaunchUtils.INSTANCE }

    /**
     * Continue and Associate only ever set their flag and nothing here clears it; Blocked returns
     * the state unchanged.
     */
    override fun getReducer(): (LaunchState, LaunchDecision) -> LaunchState = { prevState, result ->
        when (result) {

            is LaunchDecision.Continue -> prevState.copy(hasActiveUser = true)

            is LaunchDecision.Associate -> prevState.copy(requiresAssociation = true)

            is LaunchDecision.ForceUpdate -> prevState.copy(forceUpdateStatus = result.forceUpdateStatus)

            is LaunchDecision.Blocked -> prevState
        }
    }

    protected fun createInitialState() = LaunchState(false, false, ForceUpdateStatus.NONE)

    protected fun createInitialIntention() = LaunchIntention.INSTANCE
}
