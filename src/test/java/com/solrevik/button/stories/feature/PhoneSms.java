package com.solrevik.button.stories.feature;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The phone's SMS store (the "sms" provider, a device) as the SMS sync reads it: one table whose rows a test adds,
 * the queries answered with the columns, selection and order they ask for.
 */
public class PhoneSms extends ContentProvider {

    private SQLiteDatabase sms;

    @Override
    public boolean onCreate() {
        sms = SQLiteDatabase.create(null);
        sms.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, DATE INTEGER, body TEXT, type INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return sms.query("sms", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(sms.insert("sms", null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return sms.delete("sms", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return sms.update("sms", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
