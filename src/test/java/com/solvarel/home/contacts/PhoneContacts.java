package com.solvarel.home.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import java.util.List;

/**
 * The phone's contacts (the "com.android.contacts" provider, a device) as the contacts scan reads them: one table of
 * the contacts' name and phone data rows, which a test adds; a contact (by id, or by lookup key) is its rows' contact
 * id, lookup key and display name. The queries are answered with the columns, selection and order they ask for.
 */
public class PhoneContacts extends ContentProvider {

    private static final String CONTACTS = "(SELECT contact_id AS _id, lookup, display_name FROM data GROUP BY contact_id)";

    private SQLiteDatabase data;

    @Override
    public boolean onCreate() {
        data = SQLiteDatabase.create(null);
        data.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER, lookup TEXT,"
                + " mimetype TEXT, display_name TEXT, in_visible_group INTEGER DEFAULT 1, data1, data2, data3)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<String> path = uri.getPathSegments();
        if ("contacts".equals(path.get(0))) {
            // contacts/{id} or contacts/lookup/{key}/{id}
            boolean byKey = "lookup".equals(path.get(1));
            return data.query(CONTACTS, projection, byKey ? "lookup = ?" : "_id = ?",
                    new String[]{path.get(byKey ? 2 : 1)}, null, null, order);
        }
        return data.query("data", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(data.insert("data", null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A contact of the phone's contacts: its name row and its phone row. */
    public void add(long id, String first, String last, String number) {
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.CONTACT_ID, id);
        name.put(ContactsContract.Data.LOOKUP_KEY, "lookup-" + id);
        name.put(ContactsContract.Data.DISPLAY_NAME, first + " " + last);
        name.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.GIVEN_NAME, first);
        name.put(StructuredName.FAMILY_NAME, last);
        insert(ContactsContract.Data.CONTENT_URI, name);
        ContentValues phone = new ContentValues(name);
        phone.remove(StructuredName.FAMILY_NAME);
        phone.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, number);
        phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
        insert(ContactsContract.Data.CONTENT_URI, phone);
    }

    /** The user's pull to refresh on the Contacts tab under view (its swipe-refresh layout); false while there is none. */
    public static boolean pull(View view) {
        if (view instanceof SwipeRefreshLayout) {
            try {
                Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
                return true;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pull(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
