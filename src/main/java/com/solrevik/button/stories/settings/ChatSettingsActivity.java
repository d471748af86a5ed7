/*
 * Hosts the chat settings fragment in the shared container layout and lets that fragment hold back
 * the back button.
 */
package com.solrevik.button.stories.settings;

import android.os.Bundle;

import com.solrevik.button.MainActivity;
import com.solrevik.button.stories.settings.fragments.ChatSettingsFragment;
import com.solrevik.button.utils.GeneralUtils;
import com.jaldatro.veon.R;

public class ChatSettingsActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Adding only on first creation avoids placing a second fragment over the one the fragment
        // manager restores.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, new ChatSettingsFragment(), "CHAT_SETTINGS")
                    .commit();
        }

    }

    @Override
    public void onBackPressed() {
        // The activity handles back only when GeneralUtils reports the content fragment as not
        // blocking; otherwise the press is swallowed here.
        if (GeneralUtils.isFragmentNotBlocking(this, R.id.content)) {
            super.onBackPressed();
        }
    }
}
