/*
 * Hosts the user profile screen and swaps fragments into R.id.content. A SETTINGS_TYPE extra,
 * defaulting to 0, picks the SetUserFragment to show, both on first creation and when a new intent
 * reaches an existing instance. Event bus messages delivered on the main thread either replace the
 * content with a verify-email fragment or show a verify-email dialog. Back presses are passed on
 * only when the current fragment is not blocking.
 */
package com.solrevik.button.stories.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.solrevik.button.MainActivity;
import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.events.me.OpenVerifyEmail;
import com.solrevik.button.events.me.ShowVerifyEmailDialog;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.dialogs.VerifyEmailDialog;
import com.solrevik.button.stories.me.fragments.SetUserFragment;
import com.solrevik.button.stories.me.fragments.VerifyEmailFragment;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetUserActivity extends MainActivity implements AnalyticsEvent2 {

    @Override
    public ScreenView getScreenView() {
        return new ScreenView(
                AnalyticsContract.ID.SCREEN_585, AnalyticsContract.Category.PROFILE, AnalyticsContract.ContentType.PROFILE_MAIN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no intent there is nothing to configure, so the activity closes without inflating a
        // layout.
        if (intent == null) {
            finish();
        } else {
            setContentView(R.layout.activity_user_profile);
            // On recreation the fragment manager restores the previous fragment, so showing a new
            // one here would discard the restored state.
            if (savedInstanceState == null) {
                int SETTINGS_TYPE = intent.getIntExtra("SETTINGS_TYPE", 0);
                showUserFragment(SETTINGS_TYPE);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Every new intent replaces whatever fragment is showing, including a verify-email
        // fragment opened earlier.
        showUserFragment(intent.getIntExtra("SETTINGS_TYPE", 0));
    }

    private void showUserFragment(int SETTINGS_TYPE) {
        FragmentManager fm = getSupportFragmentManager();

        SetUserFragment fragment = SetUserFragment.newInstance(SETTINGS_TYPE);

        fm.beginTransaction()
                .replace(R.id.content, fragment, "SET_USER")
                .commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void on(OpenVerifyEmail event){

        // No tag is given, unlike the "SET_USER" tag used when showing the profile fragment.
        ViewUtils.replaceFragmentNoAnimation(getSupportFragmentManager(), R.id.content, VerifyEmailFragment.newInstance(this, true), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void on(ShowVerifyEmailDialog event){
        if(!BuildProvider.isRussiaApp(this)){
            new VerifyEmailDialog().show(getSupportFragmentManager(), "VERIFIED_EMAIL");
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment in R.id.content reports itself blocking, the press is consumed and the
        // activity stays open.
        if(GeneralUtils.isFragmentNotBlocking(this, R.id.content)) {
            super.onBackPressed();
        }
    }
}
