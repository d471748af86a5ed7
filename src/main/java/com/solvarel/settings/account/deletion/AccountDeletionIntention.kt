/*
 * User intentions for the deletion screen; StartIntention alone also implements MviResult.
 */
package com.solvarel.settings.account.deletion

import com.solvarel.common.mvi.MviResult

sealed class AccountDeletionIntention {
    object ConfirmIntention : AccountDeletionIntention()
    object StartIntention : AccountDeletionIntention(), MviResult
    data class NavigationIntention(val navItem: AccountDeletionPreventionNavigationItem) : AccountDeletionIntention()
}
