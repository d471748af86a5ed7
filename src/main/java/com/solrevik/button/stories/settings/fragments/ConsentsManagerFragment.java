/*
 * Consents screen that reuses LegalChecksFragment with a ConsentsManagerPresenter and its own
 * labels. Continue sends the settings under the POST_PRIVACY key. The host activity finishes when
 * the presenter reports postEventDone or when back is pressed.
 */
package com.solrevik.button.stories.settings.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.R;
import com.solrevik.button.stories.onboarding.fragments.LegalChecksFragment;
import com.solrevik.button.stories.onboarding.presenters.legalchecks.LegalCheckPresenterInterface;
import com.solrevik.button.stories.settings.presenters.ConsentsManagerPresenter;

public class ConsentsManagerFragment extends LegalChecksFragment {

    private final static String POST_PRIVACY = "POST_PRIVACY";

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.back_button)
    View backButton;

    @Override
    protected LegalCheckPresenterInterface createPresenter() {
        return new ConsentsManagerPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        continueButton.setText(R.string.update);
        titleView.setText(R.string.consents_manager);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Empty override, so the parent's init behaviour does not run on this screen.
     */
    @Override
    public void init() {

    }

    @Override
    public void postEventDone() {
        finish();
    }

    @OnClick(R.id.back_button)
    public void onClickBackButton() {
        finish();
    }

    @Override
    @OnClick(R.id.continue_button)
    public void onClickContinue() {
        // Continue stays disabled while the settings are being applied. checkSelectAll enables it
        // again.
        setContinueEnabled(false);
        presenter.applySettings(POST_PRIVACY, true);
    }

    /**
     * The activity may already be gone if the fragment is detached, so it is checked for null.
     */
    private void finish() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Any change that runs the select-all check makes continue available again after the parent's
     * handling.
     */
    @Override
    protected void checkSelectAll() {
        super.checkSelectAll();
        setContinueEnabled(true);
    }
}
