/*
 * Pin-code entry step of onboarding, built on AbstractPinFragment, for which it supplies
 * getLayoutId and getPresenter. The presenter comes from ButtonPresentersHolder in the constructor
 * and is reset there. In onResume it is attached with the activity and asked for the last pin.
 * Text watchers are added only when the presenter answers through readyCurrentPin, and they are
 * removed in onPause before detach. Continue saves the remember-me choice to shared preferences
 * and asks the presenter to check the pin. Back, from the key or from the system, sets the
 * onboarding state to 1 and posts BEOnbUpdateScreen.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.eventbus.onboarding.BEOnbUpdateScreen;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.stories.onboarding.OnboardingController;
import com.solrevik.button.stories.onboarding.presenters.PinInterface;
import com.solrevik.button.stories.onboarding.presenters.pin.PinPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.pin.PinViewInterface;
import com.solrevik.button.utils.BackKeyCallback;
import com.solrevik.button.utils.ViewHelper;

import org.greenrobot.eventbus.EventBus;

public class PinFragment extends AbstractPinFragment implements PinViewInterface, BackKeyCallback {

    private static final int LAYOUT_ID = R.layout.fragment_onb_check_pin;

    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.remember_me_checkbox)
    CheckBox rememberMeCheckbox;
    @BindView(R.id.resend_pin)
    TextView resendPin;

    protected PinPresenterInterface presenter = PinPresenterInterface.NONE;

    public PinFragment() {
        // Each new instance fetches and resets the presenter at construction. Because this runs
        // inside the constructor, a subclass override of createPinPresenterInterface runs before
        // the subclass's own fields are initialized.
        this.presenter = createPinPresenterInterface();
        presenter.resetPin();
    }

    protected PinPresenterInterface createPinPresenterInterface() {
        return ButtonPresentersHolder.getInstance().getOnboardingPinPresenter();
    }

    public static PinFragment newInstance() {
        return new PinFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set default REMEMBERME
        final SharedPreferences preferences = PreferencesHelper.getPreferences(getContext());
        // The remember-me box starts checked only when ONB_NEW_MSISDN is true; a missing key
        // defaults to false.
        final boolean isNew = preferences.getBoolean("ONB_NEW_MSISDN", false);
        rememberMeCheckbox.setChecked(isNew);
    }

    @Override
    protected void prepareResendView() {
        ViewHelper.prepareTextWithLink(resendPin, R.string.resend_code_desc, R.string.resend_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After asking for a new code, focus returns to the pin field so the user can type
                // it straight away.
                presenter.resendPin();
                pinEdit.requestFocus();
                AnalyticsHolder.getInstance().logEvent("click117", "resend-code");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attach(getActivity(), this);
        presenter.requestLastPin();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Watchers are removed before detach, so typing while paused does not reach a detached
        // presenter; they are added back only through readyCurrentPin.
        removeTextWatchers();
        presenter.detach();
    }

    @Override
    public void readyCurrentPin() {
        addTextWatchers();
    }

    @Override
    public void setMsisdn(String msisdn) {
        if (phoneNumber != null) {
            phoneNumber.setText(msisdn);
        }
    }

    @Override
    public void pinError() {
        Snackbar.make(root, R.string.onb_invalid_code_please_try_again, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void setResendVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift when
        // the link appears.
        resendPin.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    protected PinInterface getPresenter() {
        return presenter;
    }

    @Override
    public void showError(String error) {
    }

    @OnClick(R.id.back_key)
    public void onClickBackKey() {
        // The controller state is set before the event is posted, so anything handling
        // BEOnbUpdateScreen sees the new state.
        OnboardingController.getInstance(getActivity()).setState(1);
        final BEOnbUpdateScreen event = new BEOnbUpdateScreen();
        EventBus.getDefault().post(event);
    }

    @OnClick(R.id.continue_button)
    public void continueButtonPressed() {
        // Saves the checkbox as REMEMBER_ME_MODE and drops ONB_NEW_MSISDN in one edit, so a later
        // visit starts with the box unchecked. The write is applied asynchronously, before
        // checkPin is called.
        PreferencesHelper.getPreferences(getContext()).edit()
                .putBoolean("REMEMBER_ME_MODE", rememberMeCheckbox.isChecked())
                .remove("ONB_NEW_MSISDN")
                .apply();
        presenter.checkPin();
    }

    @Override
    public boolean onBackPressed() {
        onClickBackKey();
        // Returns true to report the back press as handled, after the same steps as the on-screen
        // back key.
        return true;
    }
}
