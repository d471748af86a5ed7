/*
 * Links the device phonebook with the app's stored contacts. It streams phonebook contacts with
 * their names and phone numbers as ContactItem values. It reconciles stored contacts against the
 * phonebook by lookup key, updating ids that moved and deleting contacts that vanished. It inserts
 * a raw contact carrying the app's own data row for a linked phonebook contact, and ranks stored
 * contacts by call and SMS activity over the last 30 days. One shared instance holds the
 * application context and MIME type from the first getInstance call, plus running, updating and
 * first-run flags and weakly held listeners told when the running flag changes.
 */
package com.solrevik.button.contacts;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.InternalContactHelper;
import com.solrevik.button.db.model.query.InternalContactRawHelper;
import com.solvarel.common.Nullables;
import com.solvarel.common.PhoneNumbers;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.greendao.query.LazyList;
import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;

/**
 * Singleton reached through getInstance; the instance methods read context and mimeType, which
 * stay null until getInstance has been called once.
 */
public class ContactSyncManager {

    /**
     * Mutable holder for one phonebook contact, filled by loadInternalContacts or
     * refreshPhonebookContact and read by buildInsertOperations; the id, lookup key and phone
     * setters are package-private, so only this package fills them.
     */
    public static class ContactItem {
        /**
         * -1 marks an item whose id has not been set; loadInternalContacts overwrites it from the
         * first data row of each contact.
         */
        public long contactId = -1;
        private String displayName;
        private String firstName;
        private String lastName;
        private String lookupKey;
        /**
         * Created lazily by addPhoneItem, so it stays null for an item that never received a
         * non-empty number.
         */
        private List<Record> phones;

        /**
         * Set by addName once a structured-name row supplies a given or family name, so later name
         * rows for the same contact are ignored.
         */
        private boolean hasName;

        public long getContactId() {
            return contactId;
        }

        void setContactId(long contactId) {
            this.contactId = contactId;
        }

        public List<Record> getItems() {
            return phones;
        }

        void setItems(List<Record> items) {
            phones = items;
        }

        /**
         * Trims and keeps numbers of 1 to 49 characters; e.g. "  +4712345678 " is stored as
         * "+4712345678", while a number of only spaces trims to length 0 and is dropped. The list
         * is created before the length check, so a rejected number can still leave an empty,
         * non-null list.
         */
        void addPhoneItem(long rawId, String phone, int type, String label) {
            if (TextUtils.isEmpty(phone)) return;
            if (phones == null) {
                phones = new ArrayList<>();
            }

            if (!TextUtils.isEmpty(phone)) {
                phone = phone.trim();
                int l = phone.length();
                if (l < 1 || l >= 50) {
                    return;
                }

                phones.add(new Record(rawId, phone, type, label));
            }
        }

        public String getDisplayName() {
            return displayName;
        }

        void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getLastName() {
            return lastName;
        }

        void setLookupKey(String lookupKey) {
            this.lookupKey = lookupKey;
        }

        public String getLookupKey() {
            return lookupKey;
        }

        @Override
        public String toString() {
            return "ContactItem[" +
                    "fName:" + firstName +
                    ", lName:" + lastName +
                    ", dName: " + displayName +
                    ", lookup: " + lookupKey +
                    ", contactId: " + contactId +
                    ']';
        }

        void setHasName(boolean hasName) {
            this.hasName = hasName;
        }

        boolean hasName() {
            return hasName;
        }
    }

    private static final ContactSyncManager INSTANCE = new ContactSyncManager();

    /**
     * Only the first call stores a context, converted to the application context so no activity is
     * kept, and reads the MIME type resource; later calls ignore their argument and return the
     * same instance.
     */
    public static ContactSyncManager getInstance(Context context) {
        if (INSTANCE.context == null) {
            INSTANCE.context = context.getApplicationContext();
            INSTANCE.mimeType = INSTANCE.context.getString(R.string.content_type);
        }

        return INSTANCE;
    }

    private Context context;
    private String mimeType;

    /**
     * Phone.TYPE and Phone.LABEL name the generic data columns that StructuredName also uses
     * (GIVEN_NAME shares TYPE's column, FAMILY_NAME shares LABEL's), so addName can read names
     * through this same projection.
     */
    private static final String[] DATA_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.Data.RAW_CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
            ContactsContract.CommonDataKinds.Phone.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.LABEL,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
    };

    /**
     * Columns read by syncAllContacts to refresh a stored contact's id and lookup key.
     */
    private static final String[] CONTACT_PROJECTION = new String[]{
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME,
    };

    /**
     * Cold observable: each subscription runs one query on the subscribing thread and emits one
     * ContactItem per phonebook contact with at least one visible name or phone row, then
     * completes. A missing or empty cursor completes with no items, any failure goes to onError,
     * and the cursor is closed in the finally block.
     */
    public Observable<ContactItem> loadInternalContacts() {
        return Observable.create(new Observable.OnSubscribe<ContactItem>() {
            @Override
            public void call(Subscriber<? super ContactItem> subscriber) {
                if (subscriber == null || subscriber.isUnsubscribed()) return;
                Cursor c = null;
                try {
                    Logger.info("checkPresenceInternalContactsObservable: start");

                    // Only rows in visible groups and of the structured-name or phone kind are
                    // fetched; ordering by contact id is what lets the loop below group rows by
                    // watching for id changes.
                    c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                            DATA_PROJECTION,
                            ContactsContract.CommonDataKinds.Email.IN_VISIBLE_GROUP + "=? AND " + ContactsContract.Data.MIMETYPE + " IN(?,?)",
                            new String[]{"1", StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE},
                            ContactsContract.Data.CONTACT_ID + " ASC");

                    if (c == null || c.getCount() == 0) {
                        Logger.info("checkPresenceInternalContactsObservable: empty");
                        subscriber.onCompleted();
                        return;
                    }

                    Logger.info("checkPresenceInternalContactsObservable: %d", c.getCount());

                    // Holds the contact id of the previous row; it is seeded from the first row
                    // inside the loop.
                    long contactId = -1;
                    boolean isFirst = true;

                    ContactItem item = null;
                    List<Record> items = null;

                    final int colContactId = c.getColumnIndex(ContactsContract.Data.CONTACT_ID);
                    final int colKey = c.getColumnIndex(ContactsContract.Data.LOOKUP_KEY);
                    final int colMime = c.getColumnIndex(ContactsContract.Data.MIMETYPE);
                    final int colName = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                    long cId;
                    String  displayName;
                    String key;

                    // Trace: rows with ids 5, 5, 7 emit the item for 5 when the id 7 row arrives,
                    // and the item for 7 is emitted after the loop ends.
                    item = new ContactItem();
                    items = new ArrayList<>();
                    while (c.moveToNext()) {
                        cId = c.getLong(colContactId);
                        displayName = c.getString(colName);
                        key = c.getString(colKey);

                        // Seeding from the first row keeps the -1 start value from triggering an
                        // emission of an empty item.
                        if (c.getPosition() == 0) {
                            contactId = cId;
                        }

                        // rows are sorted by contact id, a new id starts a new contact
                        if (contactId != cId) {
                            subscriber.onNext(attachContactItems(item, items));

                            item = new ContactItem();
                            items = new ArrayList<>();
                            isFirst = true;
                        }

                        // Id, lookup key and display name come from the first row of each contact;
                        // later rows of the same contact only add phones or a name.
                        if (isFirst) {
                            isFirst = false;
                            item.setContactId(cId);
                            item.setLookupKey(key);
                            item.setDisplayName(displayName);
                        }

                        // The query filter admits only the two kinds handled here, so every row
                        // adds either a phone or a name.
                        String mime = c.getString(colMime);
                        if (mime.equals(Phone.CONTENT_ITEM_TYPE)) {
                            addPhone(c, item);
                        } else if (mime.equals(StructuredName.CONTENT_ITEM_TYPE)) {
                            addName(c, item);
                        }

                        contactId = cId;
                    }

                    // The loop emits only on an id change, so the last contact is emitted here;
                    // the cursor is known to be non-empty at this point.
                    subscriber.onNext(attachContactItems(item, items));

                    Logger.info("checkPresenceInternalContactsObservable: DONE");
                    subscriber.onCompleted();
                } catch (Throwable t) {
                    subscriber.onError(t);
                } finally {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                }
            }
        });
    }

    /**
     * Set by syncContact around a phonebook insert and cleared by reset.
     */
    private volatile boolean updating;

    /**
     * Flag owned by callers: setRunning also notifies listeners, while reset clears it without
     * notifying.
     */
    private volatile boolean running;

    /**
     * Listeners are called synchronously on the calling thread; references whose listener has been
     * collected are skipped, not removed.
     */
    public void setRunning(boolean running) {
        this.running = running;
        for (WeakReference<PresenceListener> ref : listeners) {
            if (ref != null) {
                PresenceListener listener = ref.get();
                if (listener != null) {
                    listener.onStateChanged(running);
                }
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Cold observable that reconciles every stored contact with the phonebook. A contact that
     * still resolves gets its stored id and lookup key updated when either changed, and one that
     * no longer resolves is collected for a single batch delete at the end. Errors for a single
     * contact are logged and the loop moves on, errors outside that block go to onError, and the
     * stored list is closed in the finally block.
     */
    public Observable<Void> syncAllContacts () {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                if (subscriber == null || subscriber.isUnsubscribed()) return;
                LazyList<InternalContact> contacts = null;
                try {
                    contacts = InternalContactHelper.getAll(context);
                    Logger.debug("getAllContacts: %d", contacts == null ? -1 : contacts.size());

                    if (contacts != null && !contacts.isEmpty()) {
                        List<Long> ids = new ArrayList<>();
                        // Column indexes are cached across contacts because every cursor uses the
                        // same CONTACT_PROJECTION.
                        int colId = -1;
                        int colKey = -1;

                        ContentResolver cr = context.getContentResolver();
                        Uri uri;

                        for (InternalContact c : contacts) {
                            // when the stored lookup key is empty the lookup uri is built from the
                            // stored contact id instead
                            String key = c.getLookupKey();
                            Long contactId = c.getRawContactId();
                            // A stored contact without an id cannot be looked up and is left
                            // untouched, neither updated nor deleted.
                            if (contactId == null) {
                                Logger.warn("No contactId for %s", c);
                                continue;
                            }

                            // The two-argument getLookupUri only builds a uri, while the resolver
                            // form queries the provider for the key, so that query runs only when
                            // no key is stored.
                            if (TextUtils.isEmpty(key)) {
                                Uri rawContactUri = ContentUris.withAppendedId(
                                        ContactsContract.Contacts.CONTENT_URI, contactId);
                                uri = ContactsContract.Contacts.getLookupUri(cr, rawContactUri);

                            } else {
                                uri = ContactsContract.Contacts.getLookupUri(contactId, key);
                            }

                            // A null uri skips the contact without deleting it, so only a null
                            // result from lookupContact marks a contact as gone.
                            if (uri == null) {
                                Logger.warn("Uri not found for %s", c);
                                continue;
                            }

                            Cursor cursor = null;
                            try {
                                // lookupContact resolves by lookup key, so a contact whose id
                                // changed still maps to its current row; null means no contact
                                // matched.
                                Uri contactUri = ContactsContract.Contacts.lookupContact(cr, uri);
                                if (contactUri != null) {
                                    cursor = context.getContentResolver().query(contactUri,
                                            CONTACT_PROJECTION, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

                                    if (cursor != null && cursor.moveToFirst()) {
                                        if (colId == -1) {
                                            colId = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                                        }
                                        if (colKey == -1) {
                                            colKey = cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
                                        }

                                        String newKey = cursor.getString(colKey);
                                        long newId = cursor.getLong(colId);

                                        boolean changed = false;
                                        // A null stored key always counts as changed; e.g. stored
                                        // key null and current key "abc" stores "abc".
                                        if (key == null || !key.equals(newKey)) {
                                            c.setLookupKey(newKey);
                                            changed = true;
                                        }

                                        // The boxed stored id is unboxed, so values are compared;
                                        // e.g. stored 12 and current 15 stores 15 and saves the
                                        // contact.
                                        if (contactId != newId) {
                                            c.setRawContactId(newId);
                                            changed = true;
                                        }

                                        if (changed) {
                                            Logger.info("Updated internalContact %s to %d and %s to %s", contactId, newId, key, newKey);
                                            InternalContactHelper.update(context, c);
                                        }
                                    }
                                } else {
                                    // contact no longer exists in the phonebook
                                    Long cId = c.getId();
                                    if (cId != null) {
                                        ids.add(cId);
                                    }
                                }
                            } catch (Throwable t) {
                                Logger.error(t);
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }

                        // Runs once after the loop with every id gathered from contacts that no
                        // longer resolve, possibly none.
                        InternalContactHelper.deleteInternals(context, ids);
                    }

                    subscriber.onCompleted();
                } catch (Throwable t) {
                    subscriber.onError(t);
                } finally {
                    if (contacts != null && !contacts.isClosed()) {
                        contacts.close();
                    }
                }
            }
        });
    }

    /**
     * Copy-on-write so setRunning can iterate while listeners are added or removed; weak
     * references let a listener be collected without explicit removal.
     */
    private List<WeakReference<PresenceListener>> listeners = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are allowed, so adding the same listener twice gives two notifications per
     * change.
     */
    public void addListener(PresenceListener presenceListener) {
        listeners.add(new WeakReference<>(presenceListener));
    }

    /**
     * Walks backwards and removes every reference to the given listener; passing null removes
     * references whose listener has already been collected.
     */
    public void removeListener(PresenceListener presenceListener) {
        int i = listeners.size();
        while (--i >= 0) {
            WeakReference<PresenceListener> weakRef = listeners.get(i);
            if (presenceListener == weakRef.get()) {
                listeners.remove(weakRef);
            }
        }
    }

    /**
     * Both accessors synchronize on the instance in addition to the field being volatile.
     */
    private synchronized void setUpdating(boolean v) {
        updating = v;
    }

    public synchronized boolean isUpdating() {
        return updating;
    }

    private boolean firstRun = true;

    /**
     * Returns true on the first call after construction or reset and false afterwards, so a
     * one-time action runs once per reset.
     */
    public boolean consumeFirstRun() {
        boolean res = false;
        if (firstRun) {
            firstRun = false;
            res = true;
        }
        return res;
    }

    /**
     * Restores the initial flags directly, without notifying listeners of the running change.
     */
    public void reset() {
        firstRun = true;
        running = false;
        updating = false;
    }

    public interface PresenceListener {
        void onStateChanged(boolean available);
    }

    /**
     * Replaces the item's phone list only when the given list is non-empty, so an empty list keeps
     * any phones already added through addPhoneItem.
     */
    private ContactItem attachContactItems(ContactItem item, List<Record> items) {
        Logger.debug("populateContact: %d", items.size());

        if (items != null && items.size() > 0) {
            item.setItems(items);
        }

        return item;
    }

    /**
     * Column indexes are looked up per row; rawId here is the data row id from Phone._ID, and
     * empty numbers are dropped before reaching the item.
     */
    private void addPhone(Cursor c, ContactItem item) {
        String phone = c.getString(c.getColumnIndex(Phone.NUMBER));

        long rawId = c.getLong(c.getColumnIndex(Phone._ID));
        int type = c.getInt(c.getColumnIndex(Phone.TYPE));
        String label = c.getString(c.getColumnIndex(Phone.LABEL));

        if (!TextUtils.isEmpty(phone)) {
            item.addPhoneItem(rawId, phone, type, label);
        }
    }

    /**
     * Runs until a contact gets a name: the first structured-name row with a given or family name
     * wins. A row with neither sets the first name to the display name, and a later row can still
     * replace it because hasName stays false; e.g. rows (null, null) then ("Ann", "Lee") for
     * display "Ann Lee" give "Ann Lee", then "Ann" and "Lee".
     */
    private void addName(Cursor c, ContactItem item) {
        String firstName = c.getString(c.getColumnIndex(StructuredName.GIVEN_NAME));
        String lastName = c.getString(c.getColumnIndex(StructuredName.FAMILY_NAME));
        if (!item.hasName()) {
            if (!TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastName)) {
                item.setHasName(true);

                item.setFirstName(firstName);
                item.setLastName(lastName);
            }

            if (TextUtils.isEmpty(item.getLastName()) && TextUtils.isEmpty(item.getFirstName())) {
                item.setFirstName(item.getDisplayName());
            }
        }
    }

    /**
     * Returns null without GET_ACCOUNTS permission; otherwise a two-element array holding the name
     * and type of the first account whose type equals the package name, with both entries null
     * when there is none.
     */
    private static String[] getDeviceAccount(Context context) {
        AccountManager am = AccountManager.get(context);
        boolean permissionGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;

        String[] res = null;
        if (permissionGranted) {
            Account[] arr = am.getAccountsByType(context.getPackageName());

            res = new String[2];
            if (arr.length > 0) {
                res[0] = arr[0].name;
                res[1] = arr[0].type;
            }
        }

        return res;
    }

    /**
     * Returns null when the item has no first, last or display name, or when no app account is
     * found; otherwise four operations meant to be applied as one batch.
     */
    private ArrayList<ContentProviderOperation> buildInsertOperations(ContactItem item, long groupId) {
        if (item == null ||
                TextUtils.isEmpty(item.getFirstName()) && TextUtils.isEmpty(item.getLastName()) && TextUtils.isEmpty(item.getDisplayName())) {
            Logger.debug("ButtonContact: empty contactItem");
            return null;
        }
        String[] account = getDeviceAccount(context);
        // Both entries null is how getDeviceAccount reports that no account of the app's type
        // exists.
        if (account == null || account.length != 2 || (account[0] == null && account[1] == null)) {
            Logger.debug("ButtonContact: no account");
            return null;
        }

        // The raw contact insert must stay at index 0: both data rows back-reference index 0 for
        // their raw contact id, and syncContact reads the new raw contact id from the first
        // result.
        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();

        //add contact
        operationList.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).
                withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account[1]).
                withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account[0]).
                withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT).
                build());
        // Marks this account's contacts that belong to no group as visible in the phonebook.
        operationList.add(ContentProviderOperation.newInsert(ContactsContract.Settings.CONTENT_URI).
                withValue(ContactsContract.Settings.ACCOUNT_TYPE, account[1]).
                withValue(ContactsContract.Settings.ACCOUNT_NAME, account[0]).
                withValue(ContactsContract.Settings.UNGROUPED_VISIBLE, 1).build());

        // add name to contact
        operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0).
                withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).
                withValue(StructuredName.GIVEN_NAME, item.getFirstName()).
                withValue(StructuredName.DISPLAY_NAME, item.getDisplayName()).
                withValue(StructuredName.FAMILY_NAME, item.getLastName()).
                build());

        // add the app's own data row
        operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0).
                withValue(ContactsContract.Data.MIMETYPE, mimeType).
                withValue(ContactsContract.Data.DATA1, groupId).
                withValue(ContactsContract.Data.DATA2, account[0]).
                withValue(ContactsContract.Data.DATA3, context.getString(R.string.call_via_button)).
                withValue(ContactsContract.Data.DATA4, item.getDisplayName()).
                build());

        return operationList;
    }

    /**
     * Posts to the database thread, reloads the stored contact by id and builds a ContactItem
     * whose display name is the stored phone number, then hands it to syncContact; an unknown id
     * only logs.
     */
    public void refreshPhonebookContact(final long rawContactId) {
        DbThread.post(new Runnable() {
            @Override
            public void run() {
                InternalContact c = InternalContactHelper.getById(context, rawContactId);
                if (c == null) {
                    Logger.debug("updatePhonebookContacts, no internal contact: %d", rawContactId);
                } else {
                    ContactItem item = new ContactItem();
                    item.setDisplayName(c.getPhone());
                    item.setFirstName(c.getFirstName());
                    item.setLastName(c.getLastName());

                    syncContact(rawContactId, item);
                }
            }
        });
    }

    // should be run out of the UI thread
    public void syncContact(long rawContactId, ContactItem item) {
        // Picks one combined row for the raw id to link: the scan stops at the first row that
        // already has a group id, picking nothing, or at the first row with a positive contact id,
        // which is picked. E.g. rows with contact id 0 then 12 skip the first and pick the second,
        // while a first row with group id 40 stops with nothing picked. Errors are logged, not
        // thrown.
        Logger.verbose("updateContacts: %d, %s", rawContactId, item);
        try {
            boolean permissionGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            if (!permissionGranted) {
                Logger.debug("updateContacts: no permission");
                return;
            }

            List<CombinedContact> ccs = CombinedContacts.getContactsByRawId(context, rawContactId);
            if (ccs == null || ccs.isEmpty()) {
                Logger.debug("updateContacts: no combined contacts");
                return;
            }

            // getInstance returns this same singleton, so the flag is set on this instance.
            getInstance(context).setUpdating(true);
            CombinedContact cc = null;
            for (CombinedContact c : ccs) {
                Long contactId = c.getContactId();
                Long groupId = c.getGroupId();
                if (groupId != null) {
                    Logger.verbose("updateContacts: already added: %s", c);
                    cc = null;
                    break;
                }

                if (contactId != null && contactId > 0) {
                    cc = c;
                    break;
                }
                Logger.verbose("updateContacts: skipped: %s", c);
            }

            // check that this contact is not linked to some another button contact
            if (cc != null && !CombinedContacts.hasLinkedContact(context, cc.getContactId())) {
                // The phonebook contact id is passed as the groupId argument, so it lands in DATA1
                // of the app's data row.
                ArrayList<ContentProviderOperation> ops = getInstance(context).buildInsertOperations(item, cc.getContactId());
                if (ops != null) {
                    Logger.verbose("updateContacts: %s", cc);

                    try {
                        ContentProviderResult[] res = context.getContentResolver().
                                applyBatch(ContactsContract.AUTHORITY, ops);

                        // res[0] belongs to the raw contact insert, so its uri ends in the new raw
                        // contact id; storing it as the group id makes a later call for this raw
                        // id stop as already added.
                        if (res.length > 0 && res[0].uri != null) {
                            long groupId = Long.parseLong(res[0].uri.getLastPathSegment());

                            Logger.verbose("updateContacts: added %d", groupId);
                            if (groupId > 0) {
                                cc.setGroupId(groupId);
                                CombinedContacts.updateContactAsync(context, cc);
                            }
                        }
                    } catch (Throwable t) {
                        Logger.error(t);
                    }
                }
            }
            getInstance(context).setUpdating(false);
        } catch (Throwable t) {
            Logger.error(t);
        }
    }

    /**
     * Ranks stored contacts by call-log and SMS rows from the last 30 days, most frequent first,
     * and keeps those whose first name contains prefix (case-sensitive); a null or empty prefix
     * keeps all. Work runs on the subscribing thread, and a missing permission drops only that
     * source.
     */
    public static Observable<List<CombinedContact>> getFrequentContacts(Context context, final String prefix) {
        final Context applicationContext = context.getApplicationContext();
        return Observable.fromCallable(() -> {
            HashMap<Long, Integer> counts = new HashMap<>();
            HashMap<Long, CombinedContact> contacts = new HashMap<>();

            DateTime start = DateTime.now().minusDays(30);

            countCallLogs(applicationContext, counts, contacts, start);
            countSmsMessages(applicationContext, counts, contacts, start);

            List<Map.Entry<Long, Integer>> list = new ArrayList<>(counts.entrySet());
            // Sorts by count, highest first; ties keep HashMap iteration order, which is
            // unspecified.
            Collections.sort(list, (o1, o2) -> (o2.getValue()).compareTo(o1.getValue()));

            List<CombinedContact> res = new ArrayList<>();
            int count = 0;
            for (Map.Entry<Long, Integer> entry : list) {
                CombinedContact c = contacts.get(entry.getKey());
                if (TextUtils.isEmpty(prefix) || c.getFirstName().contains(prefix)) {
                    res.add(c);
                    // count is incremented after each add and the loop breaks once it exceeds 15,
                    // so at most 16 contacts are returned.
                    if (++count > 15) {
                        break;
                    }
                }
            }

            return res;
        });
    }

    /**
     * Each call row newer than start is matched through findContactByPhone with mustBeButton true,
     * so only numbers that resolve to a qualifying stored contact are counted.
     */
    private static void countCallLogs(Context context, HashMap<Long, Integer> counts, HashMap<Long, CombinedContact> contacts, DateTime start) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            Logger.warn("readCallsLog: no permissions");
            return;
        }

        String dateNode = "date";
        // start is compared as epoch milliseconds, the unit of the call log date column.
        String where = dateNode + " > " +String.valueOf(start.getMillis());
        Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, where, null, dateNode + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                String phone = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER));
                CombinedContact contact = findContactByPhone(context, phone, true);
                if (contact != null) {
                    countContact(counts, contacts, contact);
                }
            }

            c.close();
        }
    }

    private static void countSmsMessages(Context context, HashMap<Long, Integer> counts, HashMap<Long, CombinedContact> contacts, DateTime start) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            Logger.warn("readSms: no permissions");
            return;
        }

        // Reads the SMS provider by raw uri and column names; rows with an empty "person" column
        // are skipped before any lookup, and "address" is taken as the phone number.
        Uri sms = Uri.parse("content://sms");
        String dateNode = "date";
        String where = dateNode + " > " +String.valueOf(start.getMillis());
        Cursor c = context.getContentResolver().query(sms, null, where, null, dateNode + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                String names = c.getString(c.getColumnIndex("person"));
                if (TextUtils.isEmpty(names)) {
                    continue;
                }

                String phone = c.getString(c.getColumnIndex("address"));
                CombinedContact contact = findContactByPhone(context, phone, true);
                if (contact != null) {
                    countContact(counts, contacts, contact);
                }
            }

            c.close();
        }
    }

    /**
     * Counts per combined contact id; e.g. three calls and two messages for one contact give 5,
     * and the map keeps the last contact object seen for that id.
     */
    private static void countContact(HashMap<Long, Integer> counts, HashMap<Long, CombinedContact> contacts, CombinedContact contact) {
        long contactId = contact.getId();
        Integer count = counts.get(contactId);
        if (count == null) {
            count = 0;
        }

        counts.put(contactId, ++count);
        contacts.put(contactId, contact);
    }

    /**
     * Normalizes the number and finds a stored raw id for it, where a negative id means none. It
     * returns the first combined row for that id whose contact id is negative, or null. With
     * mustBeButton, the stored contact must also exist and its score must not equal 1 per
     * Nullables.isIntEqualTo.
     */
    public static CombinedContact findContactByPhone(Context context, String phone, boolean mustBeButton) {
        String normalized = PhoneNumbers.normalizePhone(phone);
        long rawId = InternalContactRawHelper.findIdByPhone(context, normalized);
        if (rawId < 0) {
            return null;
        }

        if (mustBeButton) {
            InternalContact c = InternalContactHelper.getById(context, rawId);
            if (c == null || Nullables.isIntEqualTo(c.getScore(), 1)) {
                return null;
            }
        }

        List<CombinedContact> contacts = CombinedContacts.getContactsByRawId(context, rawId);
        if (contacts == null || contacts.isEmpty()) {
            return null;
        }

        for (CombinedContact cc : contacts) {
            if (cc.getContactId() >= 0) {
                continue;
            }
            return cc;
        }

        return null;
    }
}
