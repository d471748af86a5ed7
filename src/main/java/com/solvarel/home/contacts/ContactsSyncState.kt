package com.solvarel.home.contacts

/**
 * A contact update shown in the contacts list (an invitation or a suggestion): its update id and
 * whether the user has seen it.
 */
interface ContactsSyncState {
    val updateId: Long

    val isRead: Boolean
}
