/*
 * Shows a confirmation screen for a verified email address. onCreate inflates the layout, binds
 * views and displays the email passed as Intent.EXTRA_EMAIL. Tapping done closes the screen and
 * records a click event, and getScreenView supplies the analytics identity for this screen.
 */
package com.solrevik.button.stories.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.MainActivity;
import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.jaldatro.veon.R;

public class EmailVerifiedActivity extends MainActivity implements AnalyticsEvent2 {

    @BindView(R.id.email)
    TextView emailView;

    @Override
    public ScreenView getScreenView() {
        return new ScreenView(AnalyticsContract.ID.SCREEN_581, AnalyticsContract.Category.PROFILE, AnalyticsContract.ContentType.VERIFICATION_EMAIL_CONFIRMED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email_verified);

        // unbinder is inherited from the base activity
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        // If the extra is absent the text is set to null, which leaves the view empty.
        emailView.setText(intent.getCharSequenceExtra(Intent.EXTRA_EMAIL));
    }

    @OnClick(R.id.done)
    public void onClickDone() {
        finish();
        // finish only schedules closing, so tracking after it still runs.
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_5711, AnalyticsContract.ContentType.VERIFICATION_EMAIL_DONE);
    }
}
