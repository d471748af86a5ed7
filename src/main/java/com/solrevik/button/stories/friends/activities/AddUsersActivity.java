package com.solrevik.button.stories.friends.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solrevik.button.MainActivity;
import com.solrevik.button.stories.friends.fragments.AddUsersFragment;
import com.solrevik.button.stories.friends.fragments.ShareUsersFragment;
import com.jaldatro.veon.R;

/**
 * Hosts the contact picker with the starting intent's extras: ShareUsersFragment when
 * EXTRA_SHARE_USERS is set, otherwise AddUsersFragment, which returns the picked numbers in
 * EXTRA_USERS_LIST.
 */
public class AddUsersActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            final Fragment fragment = intent.getBooleanExtra("EXTRA_SHARE_USERS", false)
                    ? ShareUsersFragment.newInstance(intent)
                    : AddUsersFragment.newInstance(intent);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, fragment)
                    .commit();
        }
    }
}
