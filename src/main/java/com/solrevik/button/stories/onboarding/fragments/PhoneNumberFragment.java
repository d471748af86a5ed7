/*
 * Collects a phone number and country code during onboarding and passes them to a presenter from
 * ButtonPresentersHolder, which drives the screen back through PhoneNumberViewInterface. Typing
 * goes through a text watcher into the presenter's changePhoneNumber. Country picks arrive as
 * BEUserCountryCodeChanged events on the main thread, and the verify button calls verifyNumber.
 * The presenter is attached in onResume and, in onPause, stores the phone data before it is
 * detached, so its view calls come only while the screen is in the foreground. When the presenter
 * reports success through checkMsisdnDone, a BEOnbUpdateScreen event is posted so the onboarding
 * flow can move on.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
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

import com.solrevik.button.BaseFragment;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.eventbus.onboarding.BEOnbUpdateScreen;
import com.solrevik.button.eventbus.usersettings.BEUserCountryCodeChanged;
import com.solrevik.button.stories.authorization.TermsActivityMediator;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.stories.onboarding.presenters.phonenumber.PhoneNumberPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.phonenumber.PhoneNumberViewInterface;
import com.solrevik.button.stories.settings.fragments.ChangeCountryCodeFragment;
import com.solrevik.button.utils.SimpleTextWatcher;
import com.solrevik.button.utils.ViewHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneNumberFragment extends BaseFragment implements PhoneNumberViewInterface {

    /**
     * Tag under which the country-code picker dialog is shown in the activity's fragment manager.
     */
    private static final String COUNTRY_CODE_TAG = "CountryCode";

    public static PhoneNumberFragment newInstance() {
        PhoneNumberFragment fragment = new PhoneNumberFragment();
        return fragment;
    }

    @BindView(R.id.progress_bar)
    View progressBar;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.privacy)
    TextView privacyView;
    @BindView(R.id.phone_number)
    EditText phoneNumberEdit;
    @BindView(R.id.verify_button)
    Button verifyButton;
    @BindView(R.id.country_code)
    TextView phoneCodeView;
    @BindView(R.id.plus)
    TextView plusView;

    private PhoneNumberTextWatcher textWatcher;

    /**
     * Starts as the NONE placeholder so the field is never null; onCreate replaces it with the
     * presenter from the holder.
     */
    private PhoneNumberPresenterInterface presenter = PhoneNumberPresenterInterface.NONE;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = ButtonPresentersHolder.getInstance().getOnboardingPhoneNumberPresenter();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means country-code events reach
        // onCountryCodeChanged only while this fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onb_phone_number_check, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupPrivacyView();

        // The watcher is built after onCreate, so it captures the holder's presenter rather than
        // NONE. It is kept in a field so onDestroyView can remove this same instance.
        textWatcher = new PhoneNumberTextWatcher(presenter);
        phoneNumberEdit.addTextChangedListener(textWatcher);

        // Tapping the plus sign opens the same picker as tapping the code label, which is wired by
        // @OnClick.
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodePicker();
            }
        });
    }

    private void setupPrivacyView() {
        ViewHelper.prepareTextWithLink(privacyView, R.string.collect_data_desc, R.string.privacy_statement, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsActivityMediator.showPrivacy(getActivity());
                AnalyticsHolder.getInstance().logEvent("click116", "privacy-policy");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Storing happens before detach, while the presenter still holds this view.
        presenter.storePhoneData();
        presenter.detach();
    }

    @Override
    public void onDestroyView() {
        // Either may be null if the view is torn down before onViewCreated created the watcher or
        // after the bindings cleared the field.
        if (phoneNumberEdit != null && textWatcher != null) {
            phoneNumberEdit.removeTextChangedListener(textWatcher);
        }
        super.onDestroyView();
    }

    public void showSnackbar(String text) {
        Snackbar.make(root, text, Snackbar.LENGTH_SHORT).show();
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
        EventBus.getDefault().post(new BEOnbUpdateScreen());
    }


    @Override
    public void updatePhoneNumber(String countryCode, String phoneNumber) {
        // Returns early when the views are not bound, for example if the presenter reports after
        // the view has been destroyed.
        if (phoneNumberEdit == null || phoneCodeView == null) {
            return;
        }
        phoneCodeView.setText(countryCode);
        // The code label is always updated, but the number field is overwritten only for a
        // non-empty number with a non-null code, so an empty stored number leaves the typed text
        // alone. Setting the text also fires afterTextChanged, so the presenter gets the same
        // number back through changePhoneNumber. The cursor then goes to the end: for "5551234"
        // the selection is 7.
        if (!TextUtils.isEmpty(phoneNumber) && countryCode != null) {
            phoneNumberEdit.setText(phoneNumber);
            phoneNumberEdit.setSelection(phoneNumber.length());
        }
    }

    @Override
    public void enableVerifyButton(boolean enable) {
        if (verifyButton != null) {
            verifyButton.setEnabled(enable);
        }
    }

    @Override
    public void showError(String error) {
        if (root != null) {
            Snackbar.make(root, error, Snackbar.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.verify_button)
    public void onClickVerify() {
        presenter.verifyNumber();
    }


    @OnClick(R.id.country_code)
    void showCodePicker() {
        // Passes the code currently shown so the picker can start from it; the choice comes back
        // as a BEUserCountryCodeChanged event rather than a callback.
        ChangeCountryCodeFragment fragment = ChangeCountryCodeFragment.newInstance(phoneCodeView.getText().toString());
        fragment.show(getActivity().getSupportFragmentManager(), COUNTRY_CODE_TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountryCodeChanged(BEUserCountryCodeChanged event) {
        final String countryCode = event.getCountryCode();
        // The label is set directly and the presenter is told separately, so both stay in step.
        phoneCodeView.setText(countryCode);
        presenter.changeCountryCode(countryCode);
    }

    /**
     * Only afterTextChanged is overridden. The other callbacks come from SimpleTextWatcher.
     */
    private class PhoneNumberTextWatcher extends SimpleTextWatcher {

        /**
         * Holds the presenter only weakly; once the reference has been cleared, text changes are
         * ignored.
         */
        private WeakReference<PhoneNumberPresenterInterface> presenterRef;

        PhoneNumberTextWatcher(PhoneNumberPresenterInterface presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            PhoneNumberPresenterInterface presenter = presenterRef.get();
            if (presenter != null) {
                // An empty or null editable becomes "", so the presenter never receives null.
                presenter.changePhoneNumber(TextUtils.isEmpty(editable) ? "" : editable.toString());
            }
        }
    }
}
