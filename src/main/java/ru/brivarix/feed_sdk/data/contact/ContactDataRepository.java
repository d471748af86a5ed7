package ru.brivarix.feed_sdk.data.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import ru.brivarix.feed_sdk.domain.contacts.model.Contact;
import ru.brivarix.feed_sdk.domain.contacts.repository.ContactRepository;

/**
 * The device's phone contacts (name and number of each phone entry), read from the contacts
 * provider; READ_CONTACTS must be granted.
 */
public class ContactDataRepository implements ContactRepository {

    private final Context context;

    public ContactDataRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<List<Contact>> getContacts() {
        return Observable.fromCallable(new Callable<List<Contact>>() {
            @Override
            public List<Contact> call() {
                List<Contact> contacts = new ArrayList<>();
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER},
                        null, null, null);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            contacts.add(new Contact(cursor.getString(0), cursor.getString(1)));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                return contacts;
            }
        });
    }
}
