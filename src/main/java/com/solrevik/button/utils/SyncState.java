/*
 * Captures two flags once at load time: whether contact sync still needs to run, and whether
 * suggested contacts exist.
 */
package com.solrevik.button.utils;

import android.content.Context;

import com.solrevik.button.contacts.ContactSyncManager;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.prefs.PrefUtils;

public final class SyncState {

    public boolean needsContactSync;
    public boolean hasAssistance;

    public static SyncState load(Context context) {
        SyncState syncState = new SyncState();
        // Sync is needed only when the completion preference is unset or false and
        // ContactSyncManager reports no sync running.
        syncState.needsContactSync = !PrefUtils.getPreferences(context).getBoolean("PREPARE_SEND_CONTACTS_COMPLETED", false) &&
                !ContactSyncManager.getInstance(context).isRunning();
        syncState.hasAssistance = CombinedContacts.hasSuggestedContacts(context);
        return syncState;
    }
}
