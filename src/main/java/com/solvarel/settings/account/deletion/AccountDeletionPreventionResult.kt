/*
 * Defines the results the presenter's reducer folds into state: a loaded snapshot, an idle marker
 * that clears navigation, or a navigation request.
 */
package com.solvarel.settings.account.deletion

sealed class AccountDeletionPreventionResult {
    /**
     * recentContactsNames carries the recent-contact count first, then up to two names.
     */
    data class InitialStateResult(val userName: String,
                                  val recentContactsNames: Triple<Int, String, String>,
                                  val totalFriendsCount: Int) : AccountDeletionPreventionResult()

    object IdleResult : AccountDeletionPreventionResult()

    data class NavigationResult(val navItem: AccountDeletionPreventionNavigationItem) : AccountDeletionPreventionResult()
}
