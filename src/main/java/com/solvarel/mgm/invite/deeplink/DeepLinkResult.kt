/*
 * Outcomes the processor emits. The activity turns each one into a navigation step or a follow-up
 * action.
 */
package com.solvarel.mgm.invite.deeplink

sealed class DeepLinkResult : DeepLinkResultBase() {
    /**
     * When true, the activity only finishes. When false, it opens VeonActivity.
     */
    data class ButtonActivityRunning(val isRunning: Boolean) : DeepLinkResult()

    //Goolgle Api
    object IntentReceived : DeepLinkResult()
    data class GoogleApiNotAvailableResolvable(val code: Int) : DeepLinkResult()
    data class GoogleApiNotAvailableNotResolvable(val code: Int) : DeepLinkResult()
    object DeepLinkStarted : DeepLinkResult()
    data class MakeGoogleApiMakeAvailableError(val throwable: Throwable) : DeepLinkResult()
    object DeepLinkUnavailable : DeepLinkResult()
    data class DeepLinkRetrievalError(val error: Throwable) : DeepLinkResult()
}
