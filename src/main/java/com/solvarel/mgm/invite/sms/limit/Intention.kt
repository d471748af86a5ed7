/*
 * View-side intentions, which the presenter maps one-to-one onto the matching interactor actions.
 */
package com.solvarel.mgm.invite.sms.limit

import com.solvarel.common.mvi.MviResult

sealed class Intention {

    object SetDefaultsIntention : Intention(), MviResult

    object RequestIntention : Intention()

    data class InviteesSelected(val inviteeCount: Int) : Intention()

}
