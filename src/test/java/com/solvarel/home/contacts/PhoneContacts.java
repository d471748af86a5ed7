package com.solvarel.home.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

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
}
