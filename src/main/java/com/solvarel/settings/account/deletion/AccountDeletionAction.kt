/*
 * Inputs the account deletion feature handles: loading data, confirming, or forwarding a
 * navigation item.
 */
package com.solvarel.settings.account.deletion

sealed class AccountDeletionAction {
    object LoadAction : AccountDeletionAction()
    object ConfirmAction : AccountDeletionAction()
    data class NavigationAction(val navItem: AccountDeletionPreventionNavigationItem) : AccountDeletionAction()
}
