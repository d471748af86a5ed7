/*
 * Immutable state holding the user name, selected contact option and an optional pending
 * navigation target.
 */
package com.solvarel.settings.account.deletion

data class AccountDeletionPreventionState(
    val userName: String = "",
    val contactOption: AccountDeletionOption = AccountDeletionOption.NoRecentContactsOption,
    val navigateTo: AccountDeletionPreventionNavigationItem? = null
)
