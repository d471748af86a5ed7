/*
 * A content provider used only for its startup side effect. Android calls a registered provider's
 * onCreate while the application starts, and this class uses that moment to hand its context to
 * NetworkReceiver.init. Every data method is a stub that returns null or 0, so no data is ever
 * exposed.
 */
package com.jaldatro.ep.partner.opco.dashboard.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldatro.ep.wallet.network.NetworkReceiver;

/**
 * Content provider used to initialize the network receiver on start.
 * It exposes no data.
 */
public class DashboardContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {

        // getContext() is null only when the provider is not attached. Throwing here keeps a null
        // context from ever reaching NetworkReceiver.init.
        if (getContext() == null) {
            throw new RuntimeException("Failed to initialize.");
        }

        NetworkReceiver.init(getContext());
        return false;
    }

    /**
     * The abstract base class requires the query, getType, insert, delete and update overrides.
     * Their null results and zero row counts mean any ContentResolver call against this provider
     * gets nothing back and changes nothing.
     */
    @SuppressWarnings("NullableProblems")
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @SuppressWarnings("NullableProblems")
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @SuppressWarnings("NullableProblems")
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
