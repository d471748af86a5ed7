/*
 * Screen for changing the user's phone number. It shows the old number from preferences split into
 * country code and national part, and forwards every edit of the new number and every country-code
 * change to a presenter. The presenter calls back through the PhoneNumberViewInterface methods: it
 * fills the fields, toggles the continue button, shows progress or errors, and on checkMsisdnDone
 * this screen moves on to the PIN step. The presenter is attached in onResume and detached in
 * onPause. EventBus registration spans onStart to onStop, so picks from ChangeCountryCodeFragment
 * are received only while the screen is started.
 */
package com.solrevik.button.stories.settings.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.eventbus.usersettings.BEUserCountryCodeChanged;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.onboarding.presenters.phonenumber.PhoneNumberPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.phonenumber.PhoneNumberViewInterface;
import com.solrevik.button.utils.SimpleTextWatcher;
import com.solrevik.button.utils.ViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeMsisdnFragment extends BaseFragment implements PhoneNumberViewInterface {

    /**
     * Fragment tag under which the country picker dialog is shown.
     */
    static final private String COUNTRY_CODE_TAG = "CountryCode";

    /**
     * Character count used to size the number field's width.
     */
    static final private int PHONE_NUMBER_LENGTH = 15;

    @BindView(R.id.country_code)
    TextView phoneCodeView;
    @BindView(R.id.plus)
    TextView plusView;
    @BindView(R.id.new_phone_number)
    EditText phoneNumberEditText;
    @BindView(R.id.progress_bar)
    View progressBar;

    @BindView(R.id.continue_button)
    Button continueButton;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.old_phone_number)
    TextView oldPhoneNumberView;
    @BindView(R.id.country_code_old)
    TextView oldPhoneCodeView;

    /**
     * Starts as NONE, so the field is never null before onCreate swaps in the real presenter.
     */
    private PhoneNumberPresenterInterface presenter = PhoneNumberPresenterInterface.NONE;

    public static ChangeMsisdnFragment newInstance() {
        return new ChangeMsisdnFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = ButtonPresentersHolder.getInstance().getChangeMsisdnPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_msisdn, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle(R.string.change_number);
        ViewHelper.setGoBackListener(toolbar);

        // Each text change, including the one caused by updatePhoneNumber, sends the whole current
        // text to the presenter.
        phoneNumberEditText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable phoneNumberStr) {
                // A null or empty Editable is passed on as "".
                String numberString = TextUtils.isEmpty(phoneNumberStr) ? "" : phoneNumberStr.toString();
                presenter.changePhoneNumber(numberString);
            }
        });

        // Widens the field to fit PHONE_NUMBER_LENGTH characters.
        ViewHelper.setTextViewWidthForTextLength(phoneNumberEditText, PHONE_NUMBER_LENGTH);

        // Missing preference gives "", which then fails to parse and leaves the old-number views
        // untouched.
        String oldPhoneNumber = PreferencesHelper.getPreferences(getContext()).getString("ONBOARDING_PHONE_NUMBER", "");

        formatOldNumer(oldPhoneNumber);

        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCodePicker();
            }
        });
    }

    /**
     * A "+" is added when missing, because parsing with an empty region needs an international
     * prefix. For "4791234567": it becomes "+4791234567", which parses to country code 47. The
     * code view shows "+47". After dropping the plus, the first 2 digits are skipped and
     * "91234567" is shown. Parse failures are only logged.
     */
    private void formatOldNumer(String oldPhoneNumber) {
        String phoneNumber = oldPhoneNumber;
        if (!phoneNumber.startsWith("+")) {
            phoneNumber = "+" + oldPhoneNumber;
        }

        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            final Phonenumber.PhoneNumber number = phoneUtil.parse(phoneNumber, "");
            String countryCode = String.valueOf(number.getCountryCode());
            // Drops the plus so the country code digits start at index 0 for the substring below.
            phoneNumber = phoneNumber.substring(1);
            oldPhoneCodeView.setText("+" + countryCode);
            oldPhoneNumberView.setText(phoneNumber.substring(countryCode.length()));
        } catch (NumberParseException e) {
            ButtonLogger.error(e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Continue is disabled on each resume before the presenter is attached. From then on only
        // the presenter enables it.
        enableVerifyButton(false);
        presenter.attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with attach in onResume so the presenter never calls into a paused view.
        presenter.detach();
    }

    @Override
    public void showProgress() {
        ViewHelper.postViewVisibility(progressBar, View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        ViewHelper.postViewVisibility(progressBar, View.GONE);
    }

    @Override
    public void checkMsisdnDone() {
        hideProgress();
        // The PIN step replaces this screen and is added to the back stack under "EXTRA_PIN", so
        // back returns here.
        getFragmentManager().beginTransaction()
                .replace(R.id.content, new ChangeMsisdnPinFragment(), "EXTRA_PIN")
                .addToBackStack("EXTRA_PIN")
                .commit();
    }

    @Override
    public void updatePhoneNumber(String countryCode, String phoneNumber) {
        phoneCodeView.setText(countryCode);
        // A null number updates only the country code. Otherwise the cursor goes to the end of the
        // new text.
        if (phoneNumber != null) {
            phoneNumberEditText.setText(phoneNumber);
            phoneNumberEditText.setSelection(phoneNumber.length());
        }
    }

    @Override
    public void enableVerifyButton(boolean enable) {
        continueButton.setEnabled(enable);
    }

    @Override
    public void showError(String errorText) {
        Snackbar.make(continueButton, errorText, Snackbar.LENGTH_SHORT).show();
    }

    @OnClick(R.id.continue_button)
    public void continueClicked() {
        presenter.verifyNumber();
    }

    @OnClick(R.id.country_code)
    void showCodePicker() {
        // Passes the displayed code so the picker can scroll to the matching country.
        ChangeCountryCodeFragment countryCodeFragment = ChangeCountryCodeFragment.newInstance(phoneCodeView.getText().toString());
        countryCodeFragment.show(getActivity().getSupportFragmentManager(), COUNTRY_CODE_TAG);
    }

    /**
     * Delivered on the main thread and only between onStart and onStop. Both the label and the
     * presenter get the new code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountryCodeChanged(BEUserCountryCodeChanged event) {
        final String phoneCode = event.getCountryCode();
        phoneCodeView.setText(phoneCode);
        presenter.changeCountryCode(phoneCode);
    }

}
