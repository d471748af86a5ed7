/*
 * Converts repository UserSummary records into the two contact view models the contacts screen
 * shows. FriendViewModel is for known contacts and InternalContactViewModel is for address-book
 * entries. ContactsPresenter's reducer calls these while folding VeonContacts and AddressBook
 * results into state, and both use the same display-name fallback.
 */
package com.solvarel.home.contacts.businesslogic

import com.solvarel.common.slot.NameComposer
import com.solvarel.home.contacts.FriendViewModel
import com.solvarel.home.contacts.InternalContactViewModel
import com.solvarel.repositories.entities.UserSummary
import java.util.Date

internal fun UserSummary.toContact() : FriendViewModel {
    // A non-empty displayName is used as it is. An empty one is rebuilt by NameComposer from
    // firstName and lastName, with a single space passed as the first argument.
    val n = this@toContact.displayName.let {
        if (it.isNotEmpty())
            it
        else
            NameComposer.compose(" ", this@toContact.firstName, this@toContact.lastName)
    }
    // lastSeen is treated as epoch milliseconds, and a null value stays null rather than becoming
    // a Date.
    val lastSeen = this@toContact.lastSeen?.let { Date(it) }
    return FriendViewModel(
        localId = this@toContact.localId,
        displayName = n,
        isOnline = this@toContact.isOnline,
        avatarParams = this@toContact.avatarParams,
        lastSeen = lastSeen,
        isAssistance = this@toContact.isBlocked
    )
}


internal fun UserSummary.toSuggestion(): InternalContactViewModel {
    val n = this@toSuggestion.displayName.let {
        if (it.isNotEmpty())
            it
        else
            NameComposer.compose(" ", this@toSuggestion.firstName, this@toSuggestion.lastName)
    }
    return InternalContactViewModel(
        localId = this@toSuggestion.localId,
        displayName =  n,
        avatarParams = this@toSuggestion.avatarParams,
        isInviteSent = this@toSuggestion.isAvailable
    )
}
