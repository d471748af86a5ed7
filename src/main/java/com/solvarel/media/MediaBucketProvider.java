/*
 * Process-wide holder that reads the stored media bucket name from shared preferences.
 * init(Context) must run before getMediaBucket(), which throws IllegalStateException until the
 * flag is set.
 */
package com.solvarel.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrevik.button.prefs.PrefUtils;
import com.solvarel.common.Preconditions;

import java.util.concurrent.atomic.AtomicBoolean;

public class MediaBucketProvider {

    private static final MediaBucketProvider instance = new MediaBucketProvider();

    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private SharedPreferences preferences;

    public static String getMediaBucket() {
        MediaBucketProvider provider = MediaBucketProvider.instance();
        return provider.readMediaBucket();
    }

    private static MediaBucketProvider instance() {
        if (!instance.initialized.get()) {
            throw new IllegalStateException("MediaBucketProvider not inited");
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls assign preferences only once. Later calls do
     * nothing, even with a different context. The preferences are fetched with the application
     * context, not the context that was passed in.
     */
    public static synchronized void init(Context context) {
        if (!instance.initialized.get()) {
            instance.preferences = PrefUtils.getPreferences(Preconditions.checkNotBlank(context, "context").getApplicationContext());
            // The flag is raised only after preferences is assigned, so a passing check in
            // instance() means init has completed.
            instance.initialized.set(true);
        }
    }

    private String readMediaBucket() {
        if (preferences == null) {
            throw new IllegalStateException("MediaBucketProvider not inited");
        }
        // Returns null when no MEDIA_BUCKET value has been stored.
        return preferences.getString("MEDIA_BUCKET", null);
    }
}
