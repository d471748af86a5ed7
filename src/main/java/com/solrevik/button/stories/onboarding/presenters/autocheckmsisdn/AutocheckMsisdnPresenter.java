/*
 * Runs the automatic phone number check in two steps through an onboarding service: an init
 * request and then a check request, each started as a service intent with a result receiver.
 * Results come back on the main thread and move a small state field between NONE, VERIFY_MSISDN,
 * VERIFY_MSISDN_DONE and CHECK_MSISDN. Result 81 starts the check and marks the start of a
 * 30-second retry window, and result 78 inside that window retries the check after three seconds.
 * Results 76 and 82 end the check with true and false. Each final outcome is reported to the
 * attached view, and a detached view is replaced by a no-op view.
 */
package com.solrevik.button.stories.onboarding.presenters.autocheckmsisdn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.solrevik.button.stories.onboarding.OnboardingController;
import com.solrevik.button.stories.onboarding.services.OnboardingService;

public class AutocheckMsisdnPresenter implements AutocheckMsisdnPresenterInterface {

    private static final int NONE = 0;
    private static final int VERIFY_MSISDN = 1;
    private static final int VERIFY_MSISDN_DONE = 2;
    private static final int CHECK_MSISDN = 3;

    /**
     * Delay in milliseconds between a 78 result and the next check request.
     */
    private static final int FAKE_SPLASH_DELAY = 3000;
    private int currentState;
    private AutocheckMsisdnView view = AutocheckMsisdnView.NONE;
    private Context appContext;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Boxed so reset can clear it to null; attach and the final results set it to true or false.
     */
    private Boolean checkResult;
    /**
     * Set when result 81 arrives and used to measure the 30-second retry window.
     */
    private long startVerifyTime;


    @Override
    public void attach(Context context, AutocheckMsisdnView view) {
        // Only the application context is kept, and it is taken from the first context passed in.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        this.view = view;
        // Attaching always resets the flow: it sets controller state 1, returns to NONE and
        // reports false to the new view at once.
        OnboardingController.getInstance(appContext).setState(1);
        currentState = NONE;
        checkResult = false;
        view.autocheckMsisdnDone(checkResult);
    }


    private void autocheckMsisdn() {
        view.showProgress();
        // Which request is sent depends on the current state; in VERIFY_MSISDN or CHECK_MSISDN a
        // request is already running, so only progress is shown.
        if (currentState == NONE) {
            startMobileVerification();
        } else if (currentState == VERIFY_MSISDN_DONE) {
            startCheckingMsisdn();
        }
    }


    private void startCheckingMsisdn() {
        view.showProgress();
        currentState = CHECK_MSISDN;
        // The service gets this presenter's result receiver, so its answer arrives in
        // onReceiveResult on the main looper.
        Intent intent = new Intent(appContext, OnboardingService.class)
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .setAction("AUTO_CHECK_MSISDN");
        appContext.startService(intent);
    }


    private void startMobileVerification() {
        view.showProgress();
        currentState = VERIFY_MSISDN;
        Intent intent = new Intent(appContext, OnboardingService.class)
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .setAction("AUTO_CHECK_INIT_MSISDN");
        appContext.startService(intent);
    }


    @Override
    public void detach() {
        // Replacing the view with the no-op NONE view lets results that arrive after detaching be
        // handled without reaching a gone screen.
        view = AutocheckMsisdnView.NONE;
    }


    private final ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Progress is hidden for every result code, including codes this receiver does not
            // handle.
            view.hideProgress();

            if (resultCode == 76) {
                currentState = NONE;
                checkResult = true;
                view.autocheckMsisdnDone(checkResult);
            } else if (resultCode == 78) {
                // keep retrying for up to 30 seconds after the verification started
                if (System.currentTimeMillis() - startVerifyTime < 30000L) {
                    OnboardingController.getInstance(appContext).setState(0);

                    // Removing pending callbacks first leaves at most one delayed retry queued.
                    handler.removeCallbacks(delayedRunnable);
                    handler.postDelayed(delayedRunnable, FAKE_SPLASH_DELAY);
                } else {
                    currentState = NONE;
                    checkResult = false;
                    view.autocheckMsisdnDone(checkResult);
                }
            }

            // This is a separate if because 76 and 78 were handled above; 81 and 82 are checked
            // independently of them.
            if (resultCode == 81) {
                currentState = VERIFY_MSISDN_DONE;

                // The retry window starts here, when the init step succeeds, not when the first
                // check result comes back.
                startVerifyTime = System.currentTimeMillis();
                // continue verification
                startCheckingMsisdn();
            } else if (resultCode == 82) {
                currentState = NONE;
                checkResult = false;
                view.autocheckMsisdnDone(checkResult);
            }
        }
    };

    /**
     * The runnable is one shared instance, so removeCallbacks can cancel a pending retry by
     * identity.
     */
    private DelayedRunnable delayedRunnable = new DelayedRunnable(this);

    @Override
    public void reset() {
        // Reset clears the outcome to null without telling the view and leaves any pending delayed
        // retry queued.
        currentState = NONE;
        checkResult = null;
    }

    /**
     * A static nested class that holds the presenter explicitly and starts a check request each
     * time it runs.
     */
    private static class DelayedRunnable implements Runnable {

        private final AutocheckMsisdnPresenter presenter;

        DelayedRunnable(AutocheckMsisdnPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void run() {
            presenter.startCheckingMsisdn();
        }
    }
}
