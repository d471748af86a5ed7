package com.solrevik.button.stories.conversation;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's media store (the "media" provider) as the pickers read it: one files table whose rows a test adds, the
 * queries answered with the columns, selection and order they ask for.
 */
public class Gallery extends ContentProvider {

    private SQLiteDatabase files;

    /** The phone's gallery holds one picture, {@code DCIM/<title>.png}, in its camera album; the app may read it. */
    public static File addPicture(Application app, String title) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        File picture = new File(app.getExternalFilesDir(null), "DCIM/" + title + ".png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildContentProvider(Gallery.class).create("media");
        ContentValues row = new ContentValues();
        row.put("_data", picture.getPath());
        row.put("title", title);
        row.put("mime_type", "image/png");
        row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        row.put("bucket_id", "camera");
        row.put("bucket_display_name", "Camera");
        row.put("datetaken", 1_000L);
        row.put("date_added", 1L);
        row.put("_size", picture.length());
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return picture;
    }

    @Override
    public boolean onCreate() {
        files = SQLiteDatabase.create(null);
        files.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT,"
                + " media_type INTEGER, bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER,"
                + " _size INTEGER, duration INTEGER, _display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String id = uri.getLastPathSegment();
        if (id != null && id.matches("\\d+")) {
            return files.query("files", projection, "_id = ?", new String[]{id}, null, null, null);
        }
        return files.query("files", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(files.insert("files", null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
