/*
 * Names three navigation targets: giving feedback, deleting the account, and going back.
 */
package com.solvarel.settings.account.deletion;

public enum AccountDeletionPreventionNavigationItem {
    PROVIDE_FEEDBACK,
    DELETE_ACCOUNT,
    BACK
}
