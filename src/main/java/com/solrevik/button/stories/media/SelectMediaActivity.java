/*
 * Hosts a two-step media picker and returns the chosen items to the caller as an activity result.
 * It reads the media type and multi-select flag from the launching intent and shows an album grid
 * first. When an album is picked, a grid of that album's media replaces it. The fragments end the
 * flow by calling finishWithUris or finishWithIds; an empty or null choice, or the home button,
 * finishes with RESULT_CANCELED.
 */
package com.solrevik.button.stories.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.solrevik.button.MainActivity;
import com.solrevik.button.stories.media.fragments.SelectAlbumFragment;
import com.solrevik.button.stories.media.fragments.SelectMediaFragment;
import com.jaldatro.veon.R;

import java.util.List;

/**
 * Activity for selecting media
 */

public class SelectMediaActivity extends MainActivity {

    // 1 - images, 2 - videos, 3 - images and videos
    private int mediaType = 3;
    /**
     * Stays false unless the launching intent's extras set it, and is passed on to the media grid
     * in showMediaForBucket.
     */
    private boolean multiSelect;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            // When extras exist but lack a key, Bundle returns its defaults, so mediaType becomes
            // 0 and multiSelect false; with no extras at all, mediaType keeps 3.
            if (args != null) {
                mediaType = args.getInt("EXTRA_GET_MEDIA_TYPE");
                multiSelect = args.getBoolean("EXTRA_IS_MULTISELECT");
            }
        }

        // On recreation the fragment manager restores the current fragment itself, so adding one
        // here would put a second copy on screen.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag("SELECT_MEDIA");
            if (fragment == null) {
                fragment = SelectAlbumFragment.newInstance(mediaType);
            }
            fm.beginTransaction().replace(R.id.content, fragment, "SELECT_MEDIA").commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_media, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;

        // The action-bar home button cancels the whole picker instead of stepping back from the
        // media grid to the album grid.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    public void finishWithUris(List<Uri> uris) {

        if (uris == null || uris.size() == 0) {
            setResult(RESULT_CANCELED);
            finish();
        } else {

            Intent intent = new Intent();

            // Turns each Uri into its string form, in list order, so the result carries a plain
            // String array under EXTRA_MEDIA_URIS.
            String[] uriStrings = new String[uris.size()];
            for (int i = 0; i < uriStrings.length; i++) {
                uriStrings[i] = uris.get(i).toString();
            }

            intent.putExtra("EXTRA_MEDIA_URIS", uriStrings);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void finishWithIds(long[] ids) {

        if (ids == null || ids.length == 0) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_SELECTED", ids);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The transaction goes on the back stack, so Back returns to the album grid instead of closing
     * the picker; the new grid gets this activity's mediaType and multiSelect.
     */
    public void showMediaForBucket(final String bucketId) {
        Fragment fragment = SelectMediaFragment.newInstance(mediaType, multiSelect, bucketId);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, fragment)
                .addToBackStack(null)
                .commit();

    }
}
