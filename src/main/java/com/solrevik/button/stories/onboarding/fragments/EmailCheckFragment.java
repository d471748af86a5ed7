/*
 * Runs the onboarding step where the user enters an email to verify, with the phone number shown
 * and an error line for a bad address. It is the view for a shared email presenter. Each text edit
 * is trimmed and sent to the presenter through a watcher, and the verify button and the sign-up
 * link call into it. The presenter in turn drives progress, the error state, the verify button,
 * the phone number and the email text through the view methods. A finished check and a new account
 * both post a screen-update event on EventBus. The presenter is attached on resume and detached on
 * pause, and the watcher is removed when the view is destroyed.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.eventbus.onboarding.BEOnbUpdateScreen;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.stories.onboarding.OnboardingController;
import com.solrevik.button.stories.onboarding.presenters.email.EmailPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.email.EmailViewInterface;
import com.solrevik.button.utils.SimpleTextWatcher;
import com.solrevik.button.utils.ViewHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class EmailCheckFragment extends BaseFragment implements EmailViewInterface {

    @BindView(R.id.progress_bar) View progressBar;
    @BindView(R.id.root) View root;

    @BindView(R.id.email) EditText emailEdit;
    @BindView(R.id.phone_number) TextView phoneNumber;
    @BindView(R.id.verify_button) Button verifyButton;
    @BindView(R.id.line) View line;
    @BindView(R.id.error_text) View errorText;
    @BindView(R.id.create_account) TextView createAccount;

    @BindColor(R.color.teal) int teal;
    @BindColor(R.color.red) int red;

    /**
     * NONE keeps the field non-null until onCreate fetches the shared presenter.
     */
    private EmailPresenterInterface presenter = EmailPresenterInterface.NONE;
    private EmailTextWatcher textWatcher;

    public static EmailCheckFragment newInstance() {
        return new EmailCheckFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = ButtonPresentersHolder.getInstance().getOnboardingEmailPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onb_email_check, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreate runs before onViewCreated, so the watcher captures the shared presenter and not
        // NONE.
        textWatcher = new EmailTextWatcher(presenter);
        emailEdit.addTextChangedListener(textWatcher);
        // Turns the sign-up part of the text into a link, and a click on it asks the presenter to
        // create a new account.
        ViewHelper.prepareTextWithLink(createAccount, R.string.try_different_email, R.string.sign_up_now, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.createNewAccount();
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
        presenter.detach();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Removing the watcher stops later edits from reaching the presenter once the view is
        // gone. The null checks cover a view that was never fully set up.
        if (emailEdit != null && textWatcher != null) {
            emailEdit.removeTextChangedListener(textWatcher);
        }
        super.onDestroyView();
    }

    @Override
    public void showProgress() {
        // Posting to the progress view's queue runs the change on the UI thread. The inner null
        // check covers a view that is unbound before the runnable runs.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                if(progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void hideProgress() {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void checkEmailDone() {
        EventBus.getDefault().post(new BEOnbUpdateScreen());
    }

    @Override
    public void setMsisdn(String msisdn) {
        if(phoneNumber != null) {
            phoneNumber.setText(msisdn);
        }
    }

    @Override
    public void showWrongEmail(boolean show) {
        // Example: true paints the underline red and shows the error text. false brings back the
        // teal line and hides the text with INVISIBLE, which keeps its space so the form does not
        // shift.
        line.setBackgroundColor(show ? red : teal);
        errorText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void createNewUserDone() {
        EventBus.getDefault().post(new BEOnbUpdateScreen());
    }

    @Override
    public void updateEmail(String email) {
        if(emailEdit != null) {
            emailEdit.setText(email);
        }
    }

    @OnClick(R.id.different_number)
    public void clickedDifferedNumber() {
        // Logs the click to analytics. It then moves the onboarding controller to state 1, resets
        // the shared autocheck presenter and posts the update event.
        AnalyticsHolder.getInstance().logEvent("click118", "use-different-number");

        // The state is set before the event is posted, so a handler that reads the controller sees
        // the new state.
        OnboardingController.getInstance(getContext()).setState(1);
        ButtonPresentersHolder.getInstance().getOnboardingAutocheckMsisdn().reset();
        EventBus.getDefault().post(new BEOnbUpdateScreen());
    }

    @Override
    public void enableVerifyButton(boolean enable) {
        if(verifyButton != null) {
            verifyButton.setEnabled(enable);
        }
    }

    @Override
    public void showError(String error) {
        if(root == null) return;
        Snackbar.make(root, error, Snackbar.LENGTH_SHORT).show();
    }

    @OnClick(R.id.verify_button)
    public void onClickVerify() {
        presenter.verifyEmail();
    }

    private static class EmailTextWatcher extends SimpleTextWatcher {
        /**
         * Held weakly so that the watcher, which stays on the EditText until onDestroyView, does
         * not keep the presenter reachable by itself. Once the presenter is collected, edits are
         * ignored.
         */
        private final WeakReference<EmailPresenterInterface> presenterRef;

        public EmailTextWatcher(EmailPresenterInterface presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void afterTextChanged(Editable s) {
            EmailPresenterInterface presenter = presenterRef.get();
            if (presenter != null) {
                presenter.changeEmail(s == null ? null : s.toString().trim());
            }
        }
    }
}
