/*
 * Outcome of resolving an intent link: nothing to report, or the failure that occurred.
 */
package com.solvarel.mgm.invite.deeplink.providers

sealed class InvitationResult {

    object NoInvitation: InvitationResult()

    data class Error(val throwable: Throwable): InvitationResult()
}
