/*
 * Hosts the privacy settings fragment in the shared container layout, adding it only on first
 * creation.
 */
package com.solrevik.button.stories.settings;

import android.os.Bundle;

import com.solrevik.button.MainActivity;
import com.solrevik.button.stories.settings.fragments.PrivacySettingsFragment;
import com.jaldatro.veon.R;

public class PrivacySettingsActivity extends MainActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_container);
        // On recreation the fragment manager restores the existing fragment, so replacing again
        // would create a duplicate instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, PrivacySettingsFragment.newInstance())
                    .commit();
        }
    }


}
