/*
 * Drives a six-character email PIN screen. It keeps the typed characters and enables the continue
 * button only when all six are digits. It then sends the PIN with the stored email to
 * OnboardingService, whose reply comes back through a ResultReceiver on the main thread. A
 * two-value state (NONE or CHECK_PIN) survives detach and attach, so a view that reattaches
 * mid-check is shown progress with input locked. A delayed runnable reveals the resend option
 * after 30 seconds, and a third rejected check reveals it sooner; attach must run first because it
 * sets the context, the email presenter and the view.
 */
package com.solrevik.button.stories.onboarding.presenters.emailpin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.onboarding.OnboardingController;
import com.solrevik.button.stories.onboarding.presenters.PinInterface;
import com.solrevik.button.stories.onboarding.presenters.email.EmailPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.email.EmailViewInterface;
import com.solrevik.button.stories.onboarding.services.OnboardingService;

import java.util.Arrays;

/**
 * Acts as its own EmailViewInterface so the shared email presenter attached in attach can call
 * back into it; most of those callbacks are empty, and only showProgress and hideProgress reach
 * the PIN view.
 */
public class EmailPinPresenter implements EmailPinPresenterInterface, EmailViewInterface, PinInterface{

    private static final int NONE = 0;
    private static final int CHECK_PIN = 1;

    private int currentState = NONE;

    /**
     * One char per PIN slot, where char 0 marks an empty slot; this same array is passed to the
     * view in attach, requestLastPin and resendPin.
     */
    private final char[] currentPin = new char[6];
    private String email;

    private static final int SHOW_RESEND_DELAY = 30000;
    /**
     * Bound to the main looper, so the resend runnable and the result receiver's callbacks both
     * run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts code-88 replies since the last resetPin; reaching 3 shows the resend option.
     */
    private int tries;

    private EmailPresenterInterface emailPresenter;
    /**
     * Starts as the no-op view and goes back to it on detach, so replies arriving with no screen
     * attached are dropped without null checks.
     */
    private EmailPinViewInterface view = EmailPinViewInterface.NONE;
    private Context applicationContext;

    private final Runnable showResendRunnable = new Runnable() {
        @Override
        public void run() {
            view.setResendVisible(true);
        }
    };

    // Receives the result of the email PIN check from OnboardingService
    private final ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            view.hideProgress();
            switch (resultCode) {
                // Code 86 leaves CHECK_PIN, hides resend and reports checkPinDone. Any code other
                // than 86 or 88 leaves CHECK_PIN and reopens input without counting a try.
                case 86:
                    currentState = NONE;
                    view.setResendVisible(false);
                    view.checkPinDone();
                    break;
                // A rejected PIN reopens input and shows an error; for example the third 88 since
                // the last reset makes tries 3 and shows resend at once instead of waiting for the
                // timer.
                case 88:

                    currentState = NONE;
                    tries++;
                    view.pinEnabled(true);
                    view.pinError();
                    if (tries >= 3) view.setResendVisible(true);
                    enableButtonIfPinReady();
                    break;
                default:
                    currentState = NONE;
                    view.pinEnabled(true);
                    enableButtonIfPinReady();
                    break;
            }
        }
    };

    @Override
    public Context getContext() {
        return applicationContext;
    }

    @Override
    public void attach(Context context, EmailPinViewInterface view) {
        // The application context and email presenter are fetched once and kept across detach,
        // unlike the view.
        if(applicationContext ==null){
            applicationContext = context.getApplicationContext();
        }
        if (emailPresenter == null) {
            emailPresenter = ButtonPresentersHolder.getInstance().getOnboardingEmailPresenter();
        }
        this.view = view;
        view.setCurrentPin(currentPin);
        // If a check is still in flight, the reattached view gets progress and locked input until
        // the receiver fires.
        switch (currentState) {
            case NONE:
                view.pinEnabled(true);
                break;
            case CHECK_PIN:
                view.showProgress();
                view.pinEnabled(false);
                break;
        }
        SharedPreferences sharedPreferences = PreferencesHelper.getPreferences(applicationContext);
        // Re-read on every attach; getString returns null when no EMAIL key is stored, and that
        // value is what checkPin later sends.
        email = sharedPreferences.getString("EMAIL", null);
        view.setEmail(email);
        enableButtonIfPinReady();

        // Each attach schedules the resend reveal 30 seconds out, and detach cancels it.
        handler.postDelayed(showResendRunnable, SHOW_RESEND_DELAY);

        emailPresenter.attach(this);
    }

    @Override
    public void detach() {
        emailPresenter.detach();
        handler.removeCallbacks(showResendRunnable);
        view = EmailPinViewInterface.NONE;
    }

    @Override
    public void enableVerifyButton(boolean enabled) {

    }

    @Override
    public void showProgress() {
        view.showProgress();
    }

    @Override
    public void hideProgress() {
        view.hideProgress();
    }

    @Override
    public void showError(String errorText) {

    }

    @Override
    public void createNewUserDone() {

    }

    @Override
    public void updateEmail(String email) {

    }

    @Override
    public void checkEmailDone() {

    }

    @Override
    public void setPinValue(int position, String result) {
        // Anything but a one-character string clears the slot to char 0, which isPinReady rejects;
        // position must be 0 to 5 or the array write throws.
        char value = 0;
        if (result != null && result.length() == 1) {
            value = result.toCharArray()[0];
        }
        currentPin[position] = value;
        enableButtonIfPinReady();
    }

    private void enableButtonIfPinReady() {
        // During a check the button stays as checkPin left it, disabled, and the receiver
        // re-evaluates it once the reply arrives.
        if (currentState == NONE)
            view.enableContinueButton(isPinReady());
    }

    /**
     * True only when every slot holds a digit; for example {'1','2','3','4','5',0} fails on the
     * last slot.
     */
    private boolean isPinReady() {
        boolean ready = true;
        for (char i : currentPin) {
            if (!Character.isDigit(i)) {
                ready = false;
                break;
            }
        }
        return ready;
    }

    @Override
    public void requestLastPin() {
        view.setCurrentPin(currentPin);
        view.readyCurrentPin();
    }

    @Override
    public void setMsisdn(String msisdn) {

    }

    @Override
    public void showWrongEmail(boolean visible) {

    }

    @Override
    public void checkPin() {
        // Nothing happens unless the onboarding controller reports state 4 and the PIN is
        // complete, so a tap in any other state or with a partial PIN is ignored.
        if (OnboardingController.getInstance(applicationContext).getCurrentState() == 4) {
            final Intent verifyIntent = new Intent(applicationContext, OnboardingService.class);
            verifyIntent.setAction("CHECK_EMAIL_PIN_ACTION");
            verifyIntent.putExtra("RESULT_RECEIVER", resultReceiver);
            boolean ready = isPinReady();
            if (ready) {
                view.enableContinueButton(false);
                view.showProgress();
                // Set before startService so an attach during the request restores progress; the
                // receiver sets it back to NONE.
                currentState = CHECK_PIN;
                verifyIntent.putExtra("EXTRA_EMAIL", email);
                verifyIntent.putExtra("EXTRA_PIN", new String(currentPin));
                applicationContext.startService(verifyIntent);
            }
        }
    }

    @Override
    public void resetPin() {
        // Clears slots, state and try count but does not touch the view; resendPin pushes the
        // cleared array to the view itself.
        Arrays.fill(currentPin, (char) 0);
        currentState = NONE;
        tries = 0;
    }

    @Override
    public void resendPin() {
        // Hides resend and restarts its 30-second timer before calling verifyEmail on the shared
        // email presenter.
        resetPin();
        view.setResendVisible(false);
        handler.postDelayed(showResendRunnable, SHOW_RESEND_DELAY);
        view.setCurrentPin(currentPin);
        emailPresenter.verifyEmail();
    }
}
