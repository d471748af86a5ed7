/*
 * Outputs of the contacts feature processor that ContactsPresenter's reducer turns into state
 * changes. Each data class carries one replacement value for a single state field. NoChange,
 * Loading and LoadingFinished carry none: they keep the state as it is or only flip isLoading.
 */
package com.solvarel.home.contacts.businesslogic

import com.solvarel.home.contacts.InvitedContactModel
import com.solvarel.home.contacts.SuggestedContactModel
import com.solvarel.repositories.entities.UserSummary

sealed class ContactsResult {

    data class VeonContacts(val veonContacts: List<UserSummary>): ContactsResult()

    data class Invites(val invites: List<InvitedContactModel>): ContactsResult()

    data class AddressBook(val addressBook: List<UserSummary>): ContactsResult()

    data class Suggested(val suggested: List<SuggestedContactModel>): ContactsResult()

    data class ShouldSyncContacts(val shouldSyncContacts: Boolean): ContactsResult()

    object NoChange : ContactsResult()

    data class LocalUserPhones(val userId: Long, val labelAndPhones: List<Pair<String, String>>): ContactsResult()

    object LoadingFinished : ContactsResult()

    object Loading : ContactsResult()

}
