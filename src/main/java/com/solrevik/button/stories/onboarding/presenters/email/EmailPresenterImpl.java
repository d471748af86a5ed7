/*
 * Drives the email verification screen. attach reads the onboarding email and phone number from
 * preferences into the view, and verifyEmail hands a valid email to NetworkService together with a
 * ResultReceiver. The receiver turns the returned code into view updates on the main handler.
 * requestState and emailSent outlive the view, so a view attached mid-request gets the disabled
 * button and progress back. After detach, results still change that state but reach only
 * EmailView.EMPTY.
 */
package com.solrevik.button.stories.onboarding.presenters.email;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.Threads;
import com.jaldatro.veon.R;

public class EmailPresenterImpl implements EmailPresenter {

    /**
     * Application context taken from the first attached view; later attaches reuse it.
     */
    private Context context;
    // 0 - idle, 1 - verification request in progress
    private volatile int requestState;
    private EmailView view = EmailView.EMPTY;
    private String email;
    private boolean emailSent;
    /**
     * Every code hides progress and clears requestState. Only 85 marks the email sent, while 84
     * and 90 leave the button disabled as verifyEmail left it.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(Threads.mainHandler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            view.hideProgress();
            switch (resultCode) {
                case 85:
                    requestState = 0;
                    emailSent = true;
                    view.setEmailSent(true);
                    break;
                case 86:
                    requestState = 0;
                    // Re-checks the email to set the button state, after verifyEmail disabled
                    // it; the default branch does the same.
                    showEmail();
                    showError(resultData);
                    break;
                case 84:
                    requestState = 0;
                    view.showConfirmationPending();
                    break;
                case 90:
                    requestState = 0;
                    view.showEmailConflict();
                    break;
                default:
                    requestState = 0;
                    showEmail();
                    showError(resultData);
                    break;
            }
        }
    };

    @Override
    public void detach() {
        view = EmailView.EMPTY;
    }

    @Override
    public void attach(EmailView view) {
        if (context == null) {
            context = view.getContext().getApplicationContext();
        }
        this.view = view;
        // The email to verify is the onboarding one stored under "EMAIL", read again on every
        // attach as the PIN screen does.
        email = PrefUtils.getPreferences(context).getString("EMAIL", null);

        showEmail();

        SharedPreferences preferences = PrefUtils.getPreferences(context);
        if (preferences != null) {
            final String phoneNumber = preferences.getString("ONBOARDING_PHONE_NUMBER", "");
            // Adds a leading plus when it is missing, e.g. 123 becomes +123; an empty stored
            // number becomes just +.
            view.setPhoneNumber(phoneNumber.length() > 0 && phoneNumber.charAt(0) == '+' ? phoneNumber : "+" + phoneNumber); //add "+" sign to number
        }

        // Runs after showEmail, so a pending request disables the button again even when the email
        // is valid.
        if (requestState == 1) {
            view.setButtonEnabled(false);
            view.showProgress();
        }
        view.setEmail(email);
        view.setEmailSent(emailSent);
    }

    /**
     * Takes EXTRA_ERROR from the bundle, falling back to the generic error text when the bundle or
     * the key is absent.
     */
    private void showError(Bundle resultData) {
        String errorString = resultData != null ?
                (resultData.getString("EXTRA_ERROR",
                        context.getString(R.string.error))) :
                context.getString(R.string.error);
        view.showError(errorString);
    }

    private void showEmail() {
        view.setButtonEnabled(TextHelper.isValidEmail(email));
    }

    @Override
    public void verifyEmail() {
        // Clears the sent flag first, so a failed or invalid retry no longer shows an earlier
        // success.
        emailSent = false;
        view.setEmailSent(false);
        if (TextHelper.isValidEmail(email)) {
            view.setButtonEnabled(false);
            view.showProgress();
            // Set before the service starts, so a view attached before the result arrives shows
            // the in-flight state.
            requestState = 1;
            Intent intent = new Intent(context, NetworkService.class)
                    .setAction("VERIFY_EMAIL")
                    .putExtra("RESULT_RECEIVER", resultReceiver)
                    .putExtra("EXTRA_EMAIL", email);
            context.startService(intent);
        } else {
            view.showError(context.getString(R.string.email_not_valid));
        }
    }
}
