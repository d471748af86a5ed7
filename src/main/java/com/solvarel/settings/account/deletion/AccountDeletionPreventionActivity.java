/*
 * Hosts the account deletion prevention screen by inflating a container layout and placing an
 * AccountDeletionPreventionFragment in its content view.
 */
package com.solvarel.settings.account.deletion;

import android.os.Bundle;

import com.solrevik.button.MainActivity;
import com.jaldatro.veon.R;

public final class AccountDeletionPreventionActivity extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // old one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, new AccountDeletionPreventionFragment())
                            .commit();
        }
    }
}
