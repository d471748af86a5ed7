/*
 * Serves contact data to callers as Rx sources backed by the conversation, user and preference
 * stores. getRecentContacts walks the stored conversations and collects contacts until the
 * requested count is reached. observeContactsChanged turns ContactSyncManager's sync-state
 * callbacks into an Observable through one shared ContactsListener. The count and flag queries are
 * plain deferred reads.
 */
package com.solvarel.repositories

import android.content.Context
import com.solrevik.button.contacts.ContactSyncManager
import com.solrevik.button.db.model.CombinedContact
import com.solrevik.button.db.model.ConversationUserItem
import com.solrevik.button.db.model.query.CombinedContacts
import com.solrevik.button.db.model.query.ConversationStore
import com.solrevik.button.db.model.query.ConversationUserHelper
import com.solrevik.button.db.model.query.UserStore
import com.solrevik.button.prefs.PrefUtils
import com.solrevik.button.utils.GeneralUtils
import io.reactivex.Observable
import io.reactivex.Single

class ContactsRepository2(appContext: Context) : ContactsRepository {
    private val context: Context = appContext
    /**
     * A single listener instance serves every subscriber, and each Observable adds its own emitter
     * to it.
     */
    private val listeners: ContactsListener = ContactsListener()


    /**
     * Results keep listConversations' order. A count of zero or below never equals the set's size
     * after an add, so in that case every matching contact is collected.
     */
    override fun getRecentContacts(count: Int, includeChannels: Boolean): Single<List<CombinedContact>> {
        return Single.fromCallable {
            val items = ConversationStore.listConversations(context, true, false)
            if (!items.isNullOrEmpty()) {
                // The LinkedHashSet keeps first-seen order and drops entries that compare equal,
                // so a contact shared by several conversations is counted once.
                val contacts = LinkedHashSet<CombinedContact>()
                for (item in items) {
                    // Conversations of type 10 resolve to a single contact of their own
                    if (includeChannels && item.type == 10) {
                        val newItem = ConversationStore.getContactForConversation(context, item)
                        if (newItem != null) {
                            contacts.add(newItem)
                            // The early return fires once the set holds count entries; a duplicate
                            // add leaves the size unchanged and cannot trigger it.
                            if (contacts.size == count) return@fromCallable contacts.toList()
                        }
                        // When channels are included, type-10 items never fall through to the
                        // member lookup, even when no contact was found for them.
                        continue
                    }
                    val users = ConversationUserHelper.findByConversationId(context, item.id)
                    for (curContact in toContacts(context, users)) {
                        if (curContact.rank == null) {
                            contacts.add(curContact)
                            if (contacts.size == count) {
                                // users is released on this early-return path as well as after the
                                // inner loop.
                                GeneralUtils.closeQuietly(users)
                                return@fromCallable contacts.toList()
                            }
                        }
                    }
                    GeneralUtils.closeQuietly(users)
                }
                contacts.toList()
            } else emptyList()
        }
    }

    override fun countRecentContacts(): Single<Long> {
        return Single.fromCallable { UserStore.countContacts(context) }
    }

    override fun observeContactsChanged(): Observable<Boolean> {
        return Observable.create { em ->
            val helper = ContactSyncManager.getInstance(context)
            helper.addListener(listeners)
            listeners.addEmitter(em)
            // The current running state is emitted at once, so a subscriber gets a value before
            // the next callback.
            em.onNext(helper.isRunning)

            // Disposal removes only this emitter; the listener itself stays registered with the
            // sync manager.
            em.setCancellable { listeners.removeEmitter(em) }
        }
    }

    override fun isContactsEmpty(): Single<Boolean> {
        return Single.fromCallable {
            // Returns the stored PREPARE_SEND_CONTACTS_COMPLETED flag, or false when it was never
            // written.
            PrefUtils.getPreferences(context)
                .getBoolean("PREPARE_SEND_CONTACTS_COMPLETED", false)
        }
    }

    /**
     * Resolves all members in one lookup by user id. The context parameter shadows the field of
     * the same name.
     */
    private fun toContacts(context: Context?, list: List<ConversationUserItem>): List<CombinedContact>{
        return CombinedContacts.getContactsByIds(context, list.map { it.userId })
    }

}
