/*
 * Actions the interactor handles: set defaults, fetch limit, record selections.
 */
package com.solvarel.mgm.invite.sms.limit

sealed class Action {

    object SetDefaultsAction : Action()

    object RequestAction : Action()

    data class InviteesSelected(val inviteeCount: Int) : Action()

}
