/*
 * Wires the contacts feature into the shared MviPresenter flow. View intentions become processor
 * actions, and processor results are folded into one CombinedContactsState. The intention mapper
 * is a plain one-to-one translation. The reducer replaces exactly one field per result, converting
 * UserSummary lists through ContactMappers on the way. State starts with empty lists, syncing off,
 * no local phones and no loading, and each reduce step returns a copy rather than changing the
 * previous state.
 */
package com.solvarel.home.contacts.businesslogic

import android.annotation.SuppressLint
import com.solvarel.common.mvi.MviPresenter
import com.solvarel.common.mvi.MviValue

class ContactsPresenter(interactor: ContactsFeatureProcessor):
    MviPresenter<ContactsIntention, ContactsAction, ContactsResult, CombinedContactsState>(interactor) {

    /**
     * Every list starts empty and both flags start false, so until results arrive the state holds
     * no contacts and reports no loading.
     */
    override fun getInitialState(): CombinedContactsState =
        CombinedContactsState(
            suggested = listOf(),
            invites = listOf(),
            addressBook = listOf(),
            veonContacts = listOf(),
            shouldSyncContacts = false,
            localUserPhones = MviValue.empty(),
            isLoading = false
        )

    /**
     * Load is what refresh() sends again; the layout sends it itself when it binds.
     */
    override fun getInitialIntention(): ContactsIntention =
        ContactsIntention.Load

    /**
     * The when is the lambda's value and ContactsIntention is sealed, so an intention without a
     * matching branch fails to compile. Every branch copies the intention's fields into the action
     * of the same name.
     */
    override fun getIntentionMapper(): (ContactsIntention) -> ContactsAction = { intention ->
            when (intention) {
                is ContactsIntention.Load ->
                    ContactsAction.Load
                is ContactsIntention.Reload ->
                    ContactsAction.Reload
                is ContactsIntention.Refresh ->
                    ContactsAction.Refresh
                is ContactsIntention.Search ->
                    ContactsAction.Search(intention.seq)
                is ContactsIntention.Open ->
                    ContactsAction.Open(intention.userId)
                is ContactsIntention.Close ->
                    ContactsAction.Close(intention.userId)
                is ContactsIntention.Hide ->
                    ContactsAction.Hide(intention.userId)
                is ContactsIntention.Show ->
                    ContactsAction.Show(intention.userId)
                is ContactsIntention.SetSync ->
                    ContactsAction.SetSync(intention.userId, intention.shouldSync)
                is ContactsIntention.Delete ->
                    ContactsAction.Delete(intention.userId)
                is ContactsIntention.Message ->
                    ContactsAction.Message(intention.seq)
                is ContactsIntention.Invite ->
                    ContactsAction.Invite(intention.seq)
                is ContactsIntention.Call ->
                    ContactsAction.Call(intention.userId, intention.number)
            }
        }

    @SuppressLint("VisibleForTests")
    override fun getReducer(): (CombinedContactsState, ContactsResult) -> CombinedContactsState = { previousState: CombinedContactsState, result: ContactsResult ->
            when(result) {
                is ContactsResult.NoChange -> {
                    // NoChange still returns a new copy with identical values, so the emitted
                    // state equals the previous one.
                    previousState.copy()
                }
                is ContactsResult.LoadingFinished -> {
                    // Loading and LoadingFinished only flip isLoading, and the lists already in
                    // state are kept while loading.
                    previousState.copy(isLoading = false)
                }
                is ContactsResult.Loading -> {
                    previousState.copy(isLoading = true)
                }
                is ContactsResult.VeonContacts -> {
                    // Friends are converted with toContact here, so the state holds view models
                    // rather than repository summaries. The new list replaces the previous one
                    // entirely.
                    previousState.copy(
                        veonContacts = result.veonContacts.map { it.toContact() }
                    )
                }
                is ContactsResult.Invites -> {
                    // Invites and suggestions arrive already as view models and are stored
                    // unchanged.
                    previousState.copy(invites = result.invites)
                }
                is ContactsResult.Suggested -> {
                    previousState.copy(suggested = result.suggested)
                }
                is ContactsResult.AddressBook -> {
                    // Address-book entries go through toSuggestion, using the same empty-name
                    // fallback as friends.
                    previousState.copy(addressBook = result.addressBook.map { it.toSuggestion() })
                }
                is ContactsResult.ShouldSyncContacts -> {
                    previousState.copy(shouldSyncContacts = result.shouldSyncContacts)
                }
                is ContactsResult.LocalUserPhones -> {
                    // The user id and its label and phone pairs are wrapped together, so the state
                    // keeps only the most recent LocalUserPhones result.
                    previousState.copy(
                        localUserPhones = MviValue(UserPhonesData(result.userId, result.labelAndPhones))
                    )
                }
            }
        }

    /**
     * Ends the presenter's use by its layout. Nothing is held here to release: the view disposes its
     * own states() and bind() subscriptions, and the component that owns this presenter is dropped.
     */
    override fun detach() {
    }
}
