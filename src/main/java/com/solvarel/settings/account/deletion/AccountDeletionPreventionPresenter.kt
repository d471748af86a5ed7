/*
 * Turns the screen's intentions into actions for a Processor and folds the results it returns into
 * AccountDeletionPreventionState. A load result chooses which friends message to show from the
 * recent-contact count and the total friend count. A navigation result sets navigateTo, and the
 * other results clear it, so a navigation is carried by a single state.
 */
package com.solvarel.settings.account.deletion

import com.solvarel.common.mvi.MviPresenter
import com.solvarel.common.mvi.Processor
import com.solvarel.settings.account.deletion.AccountDeletionOption.Option4
import com.solvarel.settings.account.deletion.AccountDeletionOption.Option1
import com.solvarel.settings.account.deletion.AccountDeletionOption.Option2
import com.solvarel.settings.account.deletion.AccountDeletionOption.Option3
import com.solvarel.settings.account.deletion.AccountDeletionOption.UnknownOption

class AccountDeletionPreventionPresenter(interactor: Processor<AccountDeletionAction, AccountDeletionPreventionResult>) :
        MviPresenter<AccountDeletionIntention, AccountDeletionAction, AccountDeletionPreventionResult, AccountDeletionPreventionState>(interactor) {

    override fun getInitialState() = AccountDeletionPreventionState()

    /**
     * The initial intention is ConfirmIntention, which maps to ConfirmAction; the view sends
     * StartIntention through its own intent stream.
     */
    override fun getInitialIntention(): AccountDeletionIntention = AccountDeletionIntention.ConfirmIntention

    /**
     * Each intention maps to exactly one action, and NavigationIntention passes its navItem
     * straight through to the action.
     */
    override fun getIntentionMapper(): (AccountDeletionIntention) -> AccountDeletionAction = { intention ->
        when (intention) {
            is AccountDeletionIntention.StartIntention -> AccountDeletionAction.LoadAction
            is AccountDeletionIntention.ConfirmIntention -> AccountDeletionAction.ConfirmAction
            is AccountDeletionIntention.NavigationIntention -> AccountDeletionAction.NavigationAction(intention.navItem)
        }
    }

    /**
     * Every result returns a copy of the previous state, so fields a result doesn't set carry over
     * unchanged.
     */
    override fun getReducer(): (AccountDeletionPreventionState, AccountDeletionPreventionResult) -> AccountDeletionPreventionState = { state, result ->
        when (result) {
            is AccountDeletionPreventionResult.InitialStateResult -> {
                // The Triple holds the recent-contact count first, then two names; the name slots
                // a chosen option doesn't need are ignored.
                val (recentContactsCount, firstRecentContactName, secondRecentContactName) = result.recentContactsNames
                val totalFriendsCount = result.totalFriendsCount
                // Names shown plus the count must describe all friends, so the count excludes the
                // named ones. Example: 3 recent, 10 total gives Option1(a, b, 8); 2
                // recent, 5 total gives Option2(a, b, 3); 1 recent, 4 total gives
                // Option3(a, 3); 0 recent, 6 total gives Option4(6).
                val contactOption = when {
                    recentContactsCount >= 3 -> Option1(firstRecentContactName, secondRecentContactName, totalFriendsCount - 2)
                    // Below Option1, each branch needs at least one friend beyond the named ones.
                    // Cases that miss every branch fall to UnknownOption: for example 2 recent
                    // with 2 total, 1 recent with 1 total, or 0 recent with 1 total.
                    recentContactsCount == 2 && totalFriendsCount >= 3 -> Option2(firstRecentContactName, secondRecentContactName, totalFriendsCount - 2)
                    recentContactsCount == 1 && totalFriendsCount > 1 -> Option3(firstRecentContactName, totalFriendsCount - 1)
                    recentContactsCount == 0 && totalFriendsCount >= 2 -> Option4(totalFriendsCount)
                    else -> UnknownOption
                }

                // Loading also clears navigateTo, so a pending navigation is not replayed after a
                // reload.
                state.copy(userName = result.userName,
                        navigateTo = null,
                        contactOption = contactOption)
            }
            is AccountDeletionPreventionResult.IdleResult -> state.copy(navigateTo = null)
            is AccountDeletionPreventionResult.NavigationResult -> state.copy(navigateTo = result.navItem)
        }
    }
}
