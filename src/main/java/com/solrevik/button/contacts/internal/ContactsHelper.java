/*
 * Reads the device contact book and keeps the app's stored contacts in step with it, and can add
 * the app's own entries to the contact book. One process-wide instance holds the application
 * context, the custom mime type and a few flags that callers set and read. One observable streams
 * contact Data rows, grouped per contact into ContactItem objects. A second observable re-resolves
 * each stored InternalContact by lookup key and id, updating changed ones and deleting those no
 * longer found. The insert path builds a batch that creates a raw contact under the app's account
 * with a name row and a custom row, applies it, and stores the new raw id on each combined
 * contact.
 */
package com.solrevik.button.contacts.internal;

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
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.solrevik.button.contacts.R;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.InternalContactRepository;
import com.solrevik.button.logger.ButtonLogger;

import de.greenrobot.dao.query.LazyList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Every field below depends on appContext, which only getInstance sets, so the instance must
 * always be obtained through getInstance before use.
 */
public class ContactsHelper {

    public static final String ANDROID_PERMISSION_READ_CONTACTS = "android.permission.READ_CONTACTS";
    /**
     * Created eagerly with no context; getInstance fills in the context and mime type on its first
     * call.
     */
    private final static ContactsHelper INSTANCE = new ContactsHelper();

    private Context appContext;

    /**
     * These two flags are volatile so that a value written on one thread is seen on others;
     * skipUpdates is set to true while updatePhonebookContacts inserts rows and set back to false
     * afterwards.
     */
    private volatile boolean skipUpdates;
    private volatile boolean startedScan;
    /**
     * One-shot flag consumed by isNeedUpdateAfterRestart and re-armed by clear.
     */
    private boolean needUpdateAfterRestart = true;
    /**
     * Held weakly so the helper does not keep a detached listener alive; get may return null after
     * the listener is collected.
     */
    private WeakReference<ContactsUpdateListener> listenerRef;

    /**
     * DATA1, DATA2 and DATA3 are the generic columns behind Phone.NUMBER, Phone.TYPE and
     * Phone.LABEL, and behind the StructuredName display, given and family names, so phoneQuery
     * and nameQuery can read those kinds from this single projection.
     */
    private static final String[] PROJECTION =
            {
                    ContactsContract.Data._ID,
                    ContactsContract.Data.CONTACT_ID,
                    ContactsContract.Data.RAW_CONTACT_ID,
                    ContactsContract.Data.LOOKUP_KEY,
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.Data.DATA3,
                    ContactsContract.Data.DATA2,
                    ContactsContract.Data.DATA1
            };


    /**
     * Combined with the argument "1", this keeps only rows of contacts in a visible group.
     */
    private static final String SELECTION = ContactsContract.Contacts.IN_VISIBLE_GROUP + "=?";
    /**
     * Read from resources on the first getInstance call and used as the mime type of the app's own
     * data row.
     */
    private String buttonMimeType;

    /**
     * Only the first call takes the context, which must be non-null then; later calls return the
     * same instance and ignore their argument.
     */
    public static ContactsHelper getInstance(Context context) {
        if (INSTANCE.appContext == null) {
            // The application context is kept rather than the caller's context so the singleton
            // does not hold an Activity.
            INSTANCE.appContext = context.getApplicationContext();
            INSTANCE.buttonMimeType = INSTANCE.appContext.getString(R.string.content_item_type);
        }
        return INSTANCE;
    }

    /**
     * Creates a cold observable: each subscription runs a new query and emits one ContactItem per
     * contact, then completes; any failure is sent to onError and the cursor is closed in every
     * case.
     */
    public Observable<ContactItem> checkPresenceInternalContactsObservable() {
        return Observable.create(new Observable.OnSubscribe<ContactItem>() {
            @Override
            public void call(Subscriber<? super ContactItem> subscriber) {
                if (subscriber == null || subscriber.isUnsubscribed()) {
                    return;
                }

                Cursor cursor = null;

                try {
                    // Sorting by contact id puts every row of one contact next to each other,
                    // which the grouping loop below needs to detect where a contact ends.
                    String sortOrder = ContactsContract.Data.CONTACT_ID + " ASC";
                    cursor = appContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                            PROJECTION, SELECTION, new String[]{"1"}, sortOrder);

                    // A null cursor completes the stream without emitting anything.
                    if (cursor == null) {
                        subscriber.onCompleted();
                        return;
                    }

                    ButtonLogger.info("CONTACTS DATA SIZE " + cursor.getCount());
                    long lastId = -1;
                    boolean isNewContact = true;
                    int idColumn = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
                    int lookupColumn = cursor.getColumnIndex(ContactsContract.Data.LOOKUP_KEY);
                    int mimeTypeIdx = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
                    int displayNameIdx = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);

                    // Accumulators for the contact whose rows are being read; they are replaced
                    // each time the contact id changes.
                    ContactItem contactItem = new ContactItem();
                    List<ContactRaw> phoneNumbers = new ArrayList<>();

                    // With no rows, completing here avoids the emit after the loop, which would
                    // otherwise send an empty ContactItem.
                    if (cursor.getCount() <= 0) {
                        subscriber.onCompleted();
                        return;
                    }

                    while (cursor.moveToNext()) {
                        long currentId = cursor.getLong(idColumn);
                        String currentDisplayName = cursor.getString(displayNameIdx);
                        String currentLookupKey = cursor.getString(lookupColumn);

                        // Seeding lastId from the first row stops that row from being treated as a
                        // change of contact.
                        if (cursor.getPosition() == 0) {
                            lastId = currentId;
                        }

                        // A new id means the previous contact is complete; for rows with ids 5, 5,
                        // 7, the third row emits contact 5 and starts a fresh item for 7.
                        if (lastId != currentId) {
                            subscriber.onNext(populateContact(contactItem, phoneNumbers));
                            contactItem = new ContactItem();
                            phoneNumbers = new ArrayList<>();
                            isNewContact = true;
                        }

                        // Id, lookup key and display name are taken from the first row of each
                        // contact only.
                        if (isNewContact) {
                            isNewContact = false;
                            contactItem.setContactId(currentId);
                            contactItem.setLookupKey(currentLookupKey);
                            contactItem.setDisplayName(currentDisplayName);
                        }

                        // Only phone and structured-name rows add data; rows of any other mime
                        // type just advance the loop.
                        String mime = cursor.getString(mimeTypeIdx);
                        if (mime != null) {
                            if (mime.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                                phoneQuery(cursor, contactItem);
                            } else if (mime.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                                nameQuery(cursor, contactItem);
                            }
                        }
                        lastId = currentId;
                    }
                    // The last contact has no following row with another id to trigger its emit,
                    // so it is sent here before completion.
                    subscriber.onNext(populateContact(contactItem, phoneNumbers));
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Stores the flag and, if a listener is attached and still reachable, tells it whether a
     * refresh is running.
     */
    public void setScanStarted(boolean started) {
        startedScan = started;
        if (listenerRef != null) {
            ContactsUpdateListener contactsUpdateListener = listenerRef.get();
            if (contactsUpdateListener != null) {
                contactsUpdateListener.refreshing(started);
            }
        }
    }

    public boolean isScanStarted() {
        return startedScan;
    }

    /**
     * Creates a cold observable that emits no items: it walks all stored internal contacts, fixes
     * changed ids or lookup keys, deletes the ones the contact book no longer has, and then
     * completes.
     */
    public Observable<InternalContact> syncInternalAndPhoneContactsObservable() {
        return Observable.create(new Observable.OnSubscribe<InternalContact>() {

            @Override
            public void call(Subscriber<? super InternalContact> subscriber) {
                if (subscriber == null || subscriber.isUnsubscribed()) {
                    return;
                }

                LazyList<InternalContact> contacts = null;

                try {
                    contacts = InternalContactRepository.getAllContacts(appContext);
                    ButtonLogger.debug("getAllContacts: " + (contacts == null ? -1 : contacts.size()));

                    // With no stored contacts nothing is looked up and the stream completes
                    // straight away.
                    if (contacts != null && contacts.size() > 0) {
                        List<Long> readyForDelete = new ArrayList<>();
                        // -1 means not yet resolved; the indices are looked up once from the first
                        // matching cursor and reused for the rest.
                        int idColumn = -1;
                        int lookupKeyColumn = -1;
                        String[] CONTACTS_PROJECTION = new String[]{
                                ContactsContract.Contacts._ID,
                                ContactsContract.Contacts.LOOKUP_KEY,
                                ContactsContract.Contacts.DISPLAY_NAME,
                        };

                        ContentResolver resolver = appContext.getContentResolver();

                        for (InternalContact internalContact : contacts) {
                            Uri uriToLookup = null;
                            String currentLookupKey = internalContact.getLookupKey();
                            Long currentId = internalContact.getPhoneContactId();

                            // Without a stored lookup key, the provider is asked to build a lookup
                            // URI from the contact id alone; if it returns null the contact is
                            // left untouched, neither updated nor deleted.
                            if (TextUtils.isEmpty(currentLookupKey)) {
                                Uri oldUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, currentId);
                                uriToLookup = ContactsContract.Contacts.getLookupUri(resolver, oldUri);
                            } else {
                                uriToLookup = ContactsContract.Contacts.getLookupUri(currentId, currentLookupKey);
                            }

                            if (uriToLookup != null) {
                                Cursor updatedCursor = null;
                                try {
                                    // lookupContact resolves the lookup URI to the contact's
                                    // current URI, following the lookup key when the id has
                                    // changed; null means no contact matched.
                                    Uri actualUri = ContactsContract.Contacts.lookupContact(resolver, uriToLookup);

                                    if (actualUri != null) {
                                        updatedCursor = appContext.getContentResolver().query(
                                                actualUri,
                                                CONTACTS_PROJECTION,
                                                null,
                                                null,
                                                ContactsContract.Contacts.DISPLAY_NAME + " ASC");

                                        // Only the first row is read, since the query targets a
                                        // single contact URI.
                                        if (updatedCursor != null && updatedCursor.moveToFirst()) {
                                            if (idColumn == -1) {
                                                idColumn = updatedCursor.getColumnIndex(ContactsContract.Contacts._ID);
                                            }
                                            if (lookupKeyColumn == -1) {
                                                lookupKeyColumn = updatedCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
                                            }

                                            // check if contact has been updated
                                            String updatedLookupKey = updatedCursor.getString(lookupKeyColumn);
                                            // The stored key and id are compared with the current
                                            // ones; a stored null key always counts as a change.
                                            long updatedId = updatedCursor.getLong(idColumn);
                                            boolean isUpdated = false;
                                            if (currentLookupKey == null || !currentLookupKey.equals(updatedLookupKey)) {
                                                internalContact.setLookupKey(updatedLookupKey);
                                                isUpdated = true;
                                            }

                                            // currentId is a Long and is unboxed here, so the
                                            // comparison is by value.
                                            if (currentId != updatedId) {
                                                internalContact.setPhoneContactId(updatedId);
                                                isUpdated = true;
                                            }

                                            // The record is written back only when a field
                                            // changed.
                                            if (isUpdated) {
                                                ButtonLogger.info("Updated internalContact " + currentId + " to " + updatedId + " and " + currentLookupKey + " to " + updatedLookupKey);
                                                InternalContactRepository.update(appContext, internalContact);
                                            }
                                        }
                                    } else {
                                        // nothing found, delete
                                        if (internalContact.getId() != null) {
                                            // Ids are collected and removed in one call after the
                                            // loop rather than deleted while the lazy list is
                                            // being iterated.
                                            readyForDelete.add(internalContact.getId());
                                        }
                                    }
                                } catch (Throwable e) {
                                    // A failure for one contact is logged and the loop moves on to
                                    // the next contact.
                                    ButtonLogger.exception(e);
                                } finally {
                                    if (updatedCursor != null) {
                                        updatedCursor.close();
                                    }
                                }
                            }
                        }
                        // Runs once after the loop, even when the list of ids is empty.
                        InternalContactRepository.deleteNotConnectedToContactBook(appContext, readyForDelete);
                    }
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                } finally {
                    // The lazy list keeps a database cursor open, so it is closed here on both
                    // success and error.
                    if (contacts != null && !contacts.isClosed()) {
                        contacts.close();
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; only one listener is held at a time.
     */
    public void attachListener(ContactsUpdateListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Drops the listener so setScanStarted stops notifying anyone.
     */
    public void detach() {
        listenerRef = null;
    }

    /**
     * Called with true before updatePhonebookContacts inserts its rows and with false after them.
     */
    public synchronized void skipUpdates(boolean skipUpdates) {
        this.skipUpdates = skipUpdates;
    }

    public synchronized boolean isSkipUpdates() {
        return skipUpdates;
    }

    /**
     * Returns true once after construction or after clear, and false on every later call until
     * clear runs again.
     */
    public boolean isNeedUpdateAfterRestart() {
        if (needUpdateAfterRestart) {
            needUpdateAfterRestart = false;
            return true;
        }
        return false;
    }

    /**
     * Resets all three flags to their start values; the attached listener is kept.
     */
    public void clear() {
        needUpdateAfterRestart = true;
        startedScan = false;
        skipUpdates = false;
    }

    /**
     * Attaches the list only when it has entries, so numbers already added to the item through
     * addPhoneNumber are not replaced by an empty list.
     */
    private ContactItem populateContact(ContactItem contactItem, List<ContactRaw> phoneNumbers) {
        if (phoneNumbers != null && phoneNumbers.size() > 0) {
            contactItem.setPhoneNumbers(phoneNumbers);
        }
        return contactItem;
    }

    /**
     * Reads number, row id, type and label from the current phone row; blank numbers are dropped
     * here, and addPhoneNumber also drops numbers outside its length range.
     */
    private void phoneQuery(Cursor cursor, ContactItem contactItem) {
        String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // This is the Data row id, which addPhoneNumber stores as its rawId argument.
        long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.Data._ID));

        int phoneType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
        String customLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
        if (!TextUtils.isEmpty(phoneNumber)) {
            contactItem.addPhoneNumber(id, phoneNumber, phoneType, customLabel);
        }
    }

    /**
     * The first structured-name row with a given or family name sets the names and marks them
     * ready; later name rows of the same contact are ignored.
     */
    private void nameQuery(Cursor cursor, ContactItem contactItem) {
        String firstName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
        String lastName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));

        if (!contactItem.isNameReady()) {

            if (!TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastName)) {
                contactItem.setNameReady(true);
                contactItem.setFirstName(firstName);
                contactItem.setLastName(lastName);
            }

            // With both names still empty, the display name is copied into firstName; nameReady
            // stays false, so a later name row with real names can still replace it.
            if (TextUtils.isEmpty(contactItem.getLastName()) && TextUtils.isEmpty(contactItem.getFirstName())) {
                contactItem.setFirstName(contactItem.getDisplayName());
            }
        }
    }

    /**
     * Returns null when the item has no first, last or display name, or when no usable account
     * data exists; otherwise the batch holds four inserts in a fixed order, raw contact first.
     */
    public ArrayList<ContentProviderOperation> getDataForInsertButtonContact(ContactItem contactItem, long userItemId) {

        if (contactItem == null || (TextUtils.isEmpty(contactItem.getFirstName()) &&
                TextUtils.isEmpty(contactItem.getLastName()) && TextUtils.isEmpty(contactItem.getDisplayName()))) {
            ButtonLogger.debug("ButtonContact: empty contactItem");
            return null;
        }

        ArrayList<ContentProviderOperation> operations = null;
        String[] accountData = getAccountData(appContext);
        // getAccountData returns null without the accounts permission and two nulls when no
        // account of the app's type exists; either case stops the insert.
        if (accountData == null || accountData.length != 2 || (accountData[0] == null && accountData[1] == null)) {
            ButtonLogger.debug("ButtonContact: no account");
            return null;
        }

        operations = new ArrayList<>();
        operations.add(ContentProviderOperation
                .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountData[1])
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountData[0])
                /* AGGREGATION_MODE_DEFAULT allows to join contact with existing if it’s necessary
                and it’s possible.
                */
                .withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT)
                .build());
        // Makes ungrouped contacts of this account visible, so the new entry passes the
        // IN_VISIBLE_GROUP filter used by the query above.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Settings.CONTENT_URI)
                .withValue(ContactsContract.Settings.ACCOUNT_TYPE, accountData[1])
                .withValue(ContactsContract.Settings.ACCOUNT_NAME, accountData[0])
                .withValue(ContactsContract.Settings.UNGROUPED_VISIBLE, 1)
                .build());

        // The back reference to index 0 fills RAW_CONTACT_ID with the id of the raw contact
        // inserted by the first operation, which is why that insert must stay first.
        operations.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contactItem.getFirstName())
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contactItem.getDisplayName())
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, contactItem.getLastName())
                        .build()
        );

        // The app's own row: DATA1 holds the user item id, DATA2 the account name, DATA3 the
        // action label from resources and DATA4 the display name.
        operations.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, buttonMimeType)
                .withValue(ContactsContract.Data.DATA1, userItemId)
                .withValue(ContactsContract.Data.DATA2, accountData[0])
                .withValue(ContactsContract.Data.DATA3, appContext.getString(R.string.call_via_button))
                .withValue(ContactsContract.Data.DATA4, contactItem.getDisplayName())
                .build());

        return operations;
    }

    /**
     * Returns null without the GET_ACCOUNTS permission; otherwise an array with the name at index
     * 0 and the type at index 1 of the first account whose type equals the package name, or two
     * nulls if there is none.
     */
    private static String[] getAccountData(Context context) {
        final AccountManager accountManager = AccountManager.get(context);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Account[] customAccount = accountManager.getAccountsByType(context.getPackageName());

        String[] accountData = new String[2];
        if (customAccount.length > 0) {
            accountData[0] = customAccount[0].name;
            accountData[1] = customAccount[0].type;
        }
        return accountData;
    }

    /**
     * Adds button contact to the device phonebook.
     *
     * @param internalContactId internal contact ID to sync with phonebook
     */
    public void updatePhonebookContacts(final long internalContactId) {
        // The work is passed to DatabaseOperationHelper.handle as a Runnable rather than run
        // inline.
        DatabaseOperationHelper.handle(new Runnable() {
            @Override
            public void run() {
                InternalContact internalContact = InternalContactRepository.getInternalContactItem(appContext, internalContactId);
                if (internalContact == null) {
                    ButtonLogger.debug("updatePhonebookContacts, no internal contact: " + internalContactId);
                } else {
                    // Builds a ContactItem from the stored names so the two-argument overload can
                    // reuse the same insert path.
                    ContactItem contactItem = new ContactItem();
                    contactItem.setDisplayName(internalContact.getDisplayName());
                    contactItem.setFirstName(internalContact.getFirstName());
                    contactItem.setLastName(internalContact.getLastName());
                    updatePhonebookContacts(internalContactId, contactItem);
                }
            }
        });
    }

    /**
     * Adds button contacts to the device phonebook for the combined contacts
     * of the given internal contact that have none yet.
     *
     * @param internalContactId id of internal contact
     * @param phoneContact phoneContact to add
     */
    public void updatePhonebookContacts(long internalContactId, ContactItem phoneContact) {
        ButtonLogger.debug("updateContacts: " + internalContactId + ", " + phoneContact);
        try {
            // Without READ_CONTACTS permission nothing is inserted and the method just returns.
            if (ActivityCompat.checkSelfPermission(appContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ButtonLogger.debug("updateContacts: no permission");
                return;
            }

            List<CombinedContact> combinedContacts = CombinedContactRepository.getAllCombinedContactsForInternalId(appContext, internalContactId);
            if (combinedContacts != null && combinedContacts.size() > 0) {
                // The flag is raised before the first insert and lowered after the loop, so it
                // covers every batch applied below.
                ContactsHelper.getInstance(appContext).skipUpdates(true);
                for (CombinedContact combinedContact : combinedContacts) {
                    Long userItemId = combinedContact.getUserId();
                    Long phoneRawContactButtonId = combinedContact.getPhoneContactButtonRawId();
                    // Only combined contacts that have no app entry in the contact book yet and
                    // have a positive user id get one; the rest are logged as skipped.
                    if (phoneRawContactButtonId == null && userItemId != null && userItemId > 0) {

                        ArrayList<ContentProviderOperation> values = ContactsHelper.getInstance(appContext)
                                .getDataForInsertButtonContact(phoneContact, userItemId);
                        if (values != null) {
                            ButtonLogger.debug("updateContacts: " + combinedContact);
                            try {
                                ContentProviderResult[] results = appContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, values);
                                // results[0] belongs to the raw contact insert, and its URI ends
                                // in the new raw id; for a URI ending in raw_contacts/42 the
                                // parsed rawId is 42.
                                if (results.length > 0 && results[0].uri != null) {
                                    long rawId = Long.parseLong(results[0].uri.getLastPathSegment());
                                    ButtonLogger.debug("updateContacts: added " + rawId);
                                    // Only a positive id is stored, so the combined contact is not
                                    // marked as done by an unusable id.
                                    if (rawId > 0) {
                                        combinedContact.setPhoneContactButtonRawId(rawId);
                                        CombinedContactRepository.updateAsync(appContext, combinedContact);
                                    }
                                }
                            } catch (Throwable throwable) {
                                // A failed batch is logged and the loop goes on to the next
                                // combined contact.
                                ButtonLogger.exception(throwable);
                            }
                        }
                    } else {
                        ButtonLogger.debug("updateContacts: skipped: " + combinedContact);
                    }
                }
                ContactsHelper.getInstance(appContext).skipUpdates(false);
            } else {
                ButtonLogger.debug("updateContacts: no combined contacts");
            }

        } catch (Throwable ex) {
            ButtonLogger.exception(ex);
        }
    }

    /**
     * Holds one contact's id, lookup key, names and phone numbers as read by the query stream or
     * built from a stored record.
     */
    public static class ContactItem {

        private List<ContactRaw> phoneNumbers;
        /**
         * -1 until setContactId assigns the contact id from the query.
         */
        public long _id = -1;
        private String displayName;
        private String firstName;
        private String lastName;
        private String lookupKey;
        /**
         * Set by nameQuery once a given or family name was found, so later name rows of the same
         * contact leave the names alone.
         */
        private boolean nameReady;

        public long getContactId() {
            return _id;
        }

        void setContactId(long _id) {
            this._id = _id;
        }

        public List<ContactRaw> getPhoneNumbers() {
            return phoneNumbers;
        }

        void setPhoneNumbers(List<ContactRaw> phoneNumbers) {
            this.phoneNumbers = phoneNumbers;
        }

        /**
         * Trims the number and keeps it only when its length is between 5 and 49 characters; for "
         * 1234 " the trimmed length is 4, so it is dropped. The list is created on first use.
         */
        void addPhoneNumber(long rawId, String phoneNumber, int type, String customLabel) {
            if (TextUtils.isEmpty(phoneNumber)) {
                return;
            }
            if (this.phoneNumbers == null) {
                this.phoneNumbers = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                String cleanNumber = phoneNumber.trim();
                if (cleanNumber.length() > 4 && cleanNumber.length() < 50) {
                    this.phoneNumbers.add(new ContactRaw(rawId, cleanNumber, type, customLabel));
                }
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

        public String getLastName() {
            return lastName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        void setLookupKey(String lookupKey) {
            this.lookupKey = lookupKey;
        }

        public String getLookupKey() {
            return lookupKey;
        }

        @Override
        public String toString() {
            return "First Name:" + firstName + " Last Name:" + lastName + " Display Name: " + displayName +
                    " lookup: " + lookupKey + " contactId : " + _id;
        }

        void setNameReady(boolean nameReady) {
            this.nameReady = nameReady;
        }

        boolean isNameReady() {
            return nameReady;
        }
    }

    /**
     * Receives true when a scan starts and false when it ends, through setScanStarted.
     */
    public interface ContactsUpdateListener {
        void refreshing(boolean updating);
    }
}
