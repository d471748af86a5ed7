package com.solrevik.button.network.services.contacts;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.solrevik.button.NetworkServiceController;
import com.solrevik.button.contacts.ContactSyncManager;
import com.solrevik.button.contacts.Record;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.InternalContactHelper;
import com.solrevik.button.db.model.query.InternalContactRawHelper;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solvarel.common.Nullables;
import com.solvarel.common.PhoneNumbers;
import com.jaldatro.common.log.Logger;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * Syncs device contacts into internal contacts. Each scan first runs the full sync, then scans
 * phone contacts one by one. Both stages are asynchronous.
 */
public class ScanContactsService extends Service {

    /**
     * Set when a scan actually begins, not when one is requested. Both start methods compare
     * against it using a 5 s window.
     */
    private static long lastScanMillis;

    private volatile boolean scanInProgress;

    public static void startScanContacts(Context context) {
        Logger.d("startScanContacts");
        // Dropped if a scan began under 5 s ago or the sync manager is running. For example, if a
        // scan began at t=10_000 ms, a request at 13_000 is ignored and one at 15_000 goes
        // through.
        if (System.currentTimeMillis() - lastScanMillis < 5_000
                || ContactSyncManager.getInstance(context).isRunning()) {
            return;
        }
        context.startService(new Intent(context, ScanContactsService.class));
    }

    public static boolean startScanContactsIfNeeded(Context context, boolean needForceUpdate) {
        Logger.d("startScanContacts: %b", needForceUpdate);
        // A forced update bypasses both the 5 s window and the running check. Returns whether a
        // start was sent.
        if (needForceUpdate
                || (System.currentTimeMillis() - lastScanMillis >= 5_000
                && !ContactSyncManager.getInstance(context).isRunning())) {
            context.startService(new Intent(context, ScanContactsService.class)
                    .putExtra("NEED_FORCE_UPDATE", needForceUpdate));
            return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("onStartCommand: %b", scanInProgress == false);
        // A start that arrives while a scan is in progress is dropped entirely, including its
        // force flag.
        if (!scanInProgress) {
            scanInProgress = true;
            scanContacts(intent);
        }
        return START_NOT_STICKY;
    }

    /**
     * Syncs internal and phone contacts, then scans the phone contacts.
     */
    protected void scanContacts(Intent intent) {
        if (intent == null) {
            return;
        }

        final SharedPreferences pref = PrefUtils.getPreferences(this);

        lastScanMillis = System.currentTimeMillis();

        final Context context = getApplicationContext();
        final boolean needForceUpdate = intent.getBooleanExtra("NEED_FORCE_UPDATE", false);

        // Marked running before the async work begins. It is cleared on a sync error, or when the
        // phone scan completes or fails.
        ContactSyncManager.getInstance(context).setRunning(true);

        // The scan index goes up by one per scan and is saved before any work. For example, if 7
        // is stored, this scan writes 8, and rows touched by this scan are stamped with 8.
        int previousScanIndex = pref.getInt("LAST_SCAN_CONTACTS_INDEX", 0);
        final int lastIndex = previousScanIndex + 1;
        pref.edit().putInt("LAST_SCAN_CONTACTS_INDEX", lastIndex)
                .putBoolean("NEED_UPDATE_CONTACTS", false)
                .apply();

        Logger.i("Current contacts update time started %s", new Date());

        ContactSyncManager.getInstance(context).syncAllContacts()
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .subscribe(new DefaultObserver<Void>() {

                    @Override
                    public void onCompleted() {

                        Logger.i("syncInternalAndPhoneContacts Completed");

                        // The phone scan starts only after the sync completes successfully.
                        scanPhoneContacts(lastIndex, needForceUpdate);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        ContactSyncManager.getInstance(context).setRunning(false);
                    }
        });
    }

    private void scanPhoneContacts(final int lastIndex, final boolean needUpdate) {
        Logger.i("Scan contacts start");
        final Context appContext = getApplicationContext();
        ContactSyncManager.getInstance(appContext).loadInternalContacts()
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onNext(Object o) {
                        processContact((ContactSyncManager.ContactItem) o);
                    }

                    @Override
                    public void onCompleted() {
                        // Both terminal callbacks clear the running flags and stop the service.
                        // Only success marks contacts pending and triggers sending.
                        ContactSyncManager.getInstance(appContext).setRunning(false);
                        Logger.i("Scan contacts finished, lastIndex=%d", lastIndex);
                        Logger.i("Current time finished %s", new Date());
                        PrefUtils.getPreferences(appContext).edit()
                                .putBoolean("PENDING_SEND_CONTACTS", true)
                                .putBoolean("PREPARE_SEND_CONTACTS_COMPLETED", true)
                                .apply();
                        NetworkServiceController.sendContacts(appContext);
                        scanInProgress = false;
                        stopSelf();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        ContactSyncManager.getInstance(appContext).setRunning(false);
                        scanInProgress = false;
                        stopSelf();
                    }

                    public void processContact(ContactSyncManager.ContactItem item) {
                        processPhoneContact(item, lastIndex, needUpdate);
                    }
                });
    }

    /**
     * Creates or updates one internal contact from a phone contact. Writes one raw row per record
     * with a non-empty title, then deletes raws whose id no longer appears among the records.
     */
    private void processPhoneContact(final ContactSyncManager.ContactItem contact,
                                     final int lastIndex,
                                     final boolean needUpdate) {
        Logger.i("Phone Contact: %s, lastIndex=%d", contact, lastIndex);
        if (contact == null) {
            return;
        }
        final Context applicationContext = getApplicationContext();
        boolean changed = false;

        InternalContact contactItem;
        // A lookup failure skips only this contact; the scan goes on.
        try {
            contactItem = InternalContactHelper.findByPhoneContactAndLookupKey(applicationContext,
                    contact.getContactId(), contact.getLookupKey());
        } catch (Throwable t) {
            Logger.e(t);
            return;
        }

        List<Record> items = contact.getItems();
        // A new contact is created only when there are records. An existing contact with a null
        // record list falls through, and all of its raws are deleted below.
        if (contactItem == null) {
            if (items == null) {
                Logger.i("processContactItem skip empty");
                return;
            }
            contactItem = new InternalContact();
            contactItem.setNickname(contact.getDisplayName());
            contactItem.setPhone(contact.getFirstName());
            contactItem.setRawContactId(contact.getLastName());
            contactItem.setBlocked(false);
            InternalContactHelper.insert(applicationContext, contactItem);

            CombinedContacts.createCombinedContactAsync(applicationContext, contactItem);
        }

        HashSet<Long> contactIdsToDelete = null;
        List<InternalContactRaw> contactRaws = contactItem.getContacts();
        if (contactRaws != null && contactRaws.size() > 0) {
            // Starts as every raw id linked now. Ids seen among the records are removed, and
            // whatever is left gets deleted.
            contactIdsToDelete = new HashSet<>();
            for (InternalContactRaw contactRaw : contactRaws) {
                Long contactId = contactRaw.getContactId();
                if (contactId != null) {
                    contactIdsToDelete.add(contactId);
                }
            }
        }

        if (items != null) {
            for (Record record : items) {
                // The record's getTimestamp value is used as the raw contact id.
                final long contactId = record.getTimestamp();
                final String phone = record.getTitle();

                if (contactIdsToDelete != null) {
                    // This runs before the empty-title skip, so a record with an empty title still
                    // keeps its raw from being deleted.
                    if (contactIdsToDelete.contains(contactId)) {
                        contactIdsToDelete.remove(contactId);
                    }
                }

                if (TextUtils.isEmpty(phone)) {
                    Logger.v("skipped empty: %d", contactId);
                    continue;
                }

                InternalContactRaw contactRaw = InternalContactRawHelper.findByRawId(applicationContext, contactId);
                // skip if exists
                if (contactRaw != null) {
                    // An unchanged raw is skipped unless a forced update was requested, and it
                    // does not set changed.
                    if (!needUpdate
                            && contactRaw.getData() != null
                            && contactRaw.getData().equals(phone)) {
                        Logger.v("skipped: %s", contactRaw);
                        continue;
                    }
                } else {
                    contactRaw = new InternalContactRaw();
                }

                changed = true;

                contactRaw.setPrimary(false);
                // Stamps the raw with the current scan index.
                contactRaw.setFlags(lastIndex);

                contactRaw.setData(phone);
                contactRaw.setNormalized(PhoneNumbers.normalizePhone(phone));
                contactRaw.updateFlags();

                contactRaw.setInternalContactId(contactItem.getId());
                contactRaw.setContactId(contactId);
                contactRaw.setType(record.getCode());
                contactRaw.setLabel(record.getValue());
                contactRaw.setMimeType("vnd.android.cursor.item/phone_v2");

                if (contactRaw.getId() == null) {
                    Logger.v("insertRaw: %s", contactRaw);
                    InternalContactRawHelper.insert(applicationContext, contactRaw);
                } else {
                    Logger.v("updateRaw: %s", contactRaw);
                    InternalContactRawHelper.update(applicationContext, contactRaw);
                }
            }
        }

        contactItem.resetContacts();
        // remove removed contacts
        if (contactIdsToDelete != null && contactIdsToDelete.size() > 0) {
            for (Long contactId : contactIdsToDelete) {
                InternalContactRawHelper.deleteByRawId(applicationContext, contactId);
            }
        }

        // The last-seen index advances when a raw was written or the contact is not blocked. Only
        // a blocked, unchanged contact keeps its old index. A blocked contact that changed gets
        // unblocked.
        if (changed || Nullables.isFalseOrNull(contactItem.getBlocked())) {
            contactItem.setLastSeenId(lastIndex);
            contactItem.setBlocked(false);
        }
        contactItem.setNickname(contact.getDisplayName());
        contactItem.setPhone(contact.getFirstName());
        contactItem.setRawContactId(contact.getLastName());
        contactItem.setContactId(contact.getContactId());
        contactItem.setKind(contact.getLookupKey());

        if (contactItem.getId() == null) {
            InternalContactHelper.insert(applicationContext, contactItem);
        } else {
            InternalContactHelper.update(applicationContext, contactItem);
        }

        CombinedContacts.createCombinedContactAsync(applicationContext, contactItem);

        // getId() is unboxed here, so it must be non-null after the insert or update above.
        final long contactId = contactItem.getId();
        DbThread.post(new Runnable() {
            @Override
            public void run() {
                ContactSyncManager.getInstance(ScanContactsService.this.getApplicationContext())
                        .syncContact(contactId, contact);
            }
        });
    }

}
