/*
 * Fans each sync-state change reported by ContactSyncManager out to every registered Rx emitter,
 * with emitters added and removed as subscriptions come and go.
 */
package com.solvarel.repositories

import com.solrevik.button.contacts.ContactSyncManager
import io.reactivex.ObservableEmitter
import java.util.concurrent.CopyOnWriteArrayList

internal class ContactsListener : ContactSyncManager.PresenceListener {
    /**
     * The copy-on-write list lets onStateChanged iterate over a snapshot while other threads add
     * or remove emitters.
     */
    private val emitters = CopyOnWriteArrayList<ObservableEmitter<Boolean>>()

    override fun onStateChanged(isSyncing: Boolean) {
        for (emitter in emitters) {
            emitter.onNext(isSyncing)
        }
    }

    fun addEmitter(emitter: ObservableEmitter<Boolean>) {
        emitters.add(emitter)
    }

    fun removeEmitter(emitter: ObservableEmitter<Boolean>) {
        emitters.remove(emitter)
    }
}
