/*
 * Serves contact search suggestions. query takes the last path segment of the URI as the search
 * text, runs ContactsService.searchContacts to completion, and returns one cursor row per match.
 * The contacts service is injected on the first query, not in onCreate. The type and write methods
 * return null or 0 and change nothing.
 */
package com.solvarel.spotlight;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.solvarel.di.VeonDagger;

import java.util.Set;

public class SearchProvider extends ContentProvider {
    /**
     * Each row holds the contact id, the suggestion text, a fixed shortcut id, and the contact id
     * again as the intent data id.
     */
    private static final String[] COLUMNS = new String[] {
            "_id",
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
    };

    volatile ContactsService contactsService;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ensureContactsService();

        String predicate = uri.getLastPathSegment();
        // The 1 is only the initial capacity; the cursor grows for any number of matches.
        MatrixCursor cursor = new MatrixCursor(COLUMNS, 1);
        // toBlocking waits on the calling thread until the store search finishes, and any error
        // from the search is thrown from query.
        Set<ContactsService.ContactEntry> contacts = contactsService.searchContacts(predicate).toBlocking().value();
        for (ContactsService.ContactEntry contact : contacts) {
            cursor.addRow(new Object[] {
                    contact.getContactId(),
                    contact.getText(),
                    "_-1",
                    contact.getContactId()
            });
        }

        return cursor;
    }

    /**
     * Double-checked locking: the volatile field makes a finished injection visible to other
     * threads, and the lock keeps two concurrent first queries from both injecting.
     */
    private void ensureContactsService() {
        if (this.contactsService == null) {
            synchronized (this) {
                if (this.contactsService == null) {
                    VeonDagger.getInstance(getContext()).get(SpotlightComponent.class).inject(this);
                }
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
