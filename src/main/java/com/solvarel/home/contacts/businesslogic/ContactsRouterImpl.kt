/*
 * Implements contacts navigation by resolving a user id to a stored combined contact or
 * conversation, then sending a MessageCommand to the callback registered as
 * CombinedContactsRouter. Each method does its data lookup with the application context before
 * fetching the callback, so the lookup runs even when no callback is registered. Unlinking,
 * opening, closing and disabling sync all send a UserPayload with the contact's id. Enabling sync
 * and calling send other payloads.
 */
package com.solvarel.home.contacts.businesslogic

import android.content.Context
import com.solrevik.button.PresenterProvider
import com.solrevik.button.db.model.query.CombinedContacts
import com.solrevik.button.db.model.query.ConversationStore
import com.solrevik.button.events.conversation.ConversationKey
import com.solrevik.button.events.conversation.UserRef
import com.solrevik.button.events.chat.EmptyPayload
import com.solrevik.button.events.chat.UserPayload
import com.solrevik.button.offers.ContentfulOffersFetcher
import com.solvarel.common.PhoneNumbers
import com.solvarel.navigation.CallbackRegistry
import com.solvarel.navigation.MessageCommand

internal class ContactsRouterImpl(navigatorHolder: CallbackRegistry, private val appContext: Context): ContactsRouter(navigatorHolder) {

    /**
     * Returns null when there is no navigator holder or nothing is registered under this key. Each
     * caller then drops its command silently through the safe call.
     */
    private fun getRouter() = getNavigatorHolder()?.get("CombinedContactsRouter")

    override fun unlinkContact(userId: Long) {
        val combinedContact = CombinedContacts.getFirstContactForUser(appContext, userId)
        getRouter()?.onResult(MessageCommand(UserPayload(combinedContact.id)))
    }

    override fun openContact(userId: Long) {
        // Unlike closeContact, this takes the first contact matched by raw id, and first() throws
        // if nothing matches.
        val combinedContact = CombinedContacts.getContactsByRawId(appContext, userId).first()
        getRouter()?.onResult(MessageCommand(UserPayload(combinedContact.id)))
    }

    override fun closeContact(userId: Long) {
        val combinedContact = CombinedContacts.getFirstContactForUser(appContext, userId)
        getRouter()?.onResult(MessageCommand(UserPayload(combinedContact.id)))
    }

    override fun setSyncContact(userId: Long, shouldSync: Boolean) {
        // Enabling sync ignores userId and opens the assistance conversation. Disabling it sends
        // the same UserPayload as closeContact.
        if (shouldSync) {
            val conversation = ConversationStore.getAssistanceConversation(appContext)
            getRouter()?.onResult(MessageCommand(ConversationKey(conversation.id)))
        } else {
            val combinedContact = CombinedContacts.getFirstContactForUser(appContext, userId)
            getRouter()?.onResult(MessageCommand(UserPayload(combinedContact.id)))
        }
    }

    override fun callContact(userId: Long, phoneNumber: String) {
        val firstContact = CombinedContacts.getContactsByRawId(appContext, userId).first()
        val usersPresenter = PresenterProvider.get().friendsPresenter
        // The contact is preselected before navigation, whatever the offer lookup returns.
        usersPresenter.initPreselected(appContext, firstContact, PhoneNumbers.digitsWithPlus(phoneNumber))
        val fetcher = ContentfulOffersFetcher.getInstance()
        // mgmOffer is read once from the shared fetcher instance, and its value at this moment
        // decides which command is sent.
        val mgm = fetcher.mgmOffer

        // With an offer available, open it; otherwise fall back to the empty screen
        if (mgm != null) {
            getRouter()?.onResult(MessageCommand(UserRef(mgm.id)))
        } else {
            getRouter()?.onResult(MessageCommand(EmptyPayload()))
        }
    }

}
