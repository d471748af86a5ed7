/*
 * Reuses the PIN-entry flow to confirm an email address. It shows the current user's email, asks
 * NetworkService to send a code with VERIFY_EMAIL, and once the entered code is complete submits
 * it as VERIFY_EMAIL_PIN. Both requests carry the same ResultReceiver, whose result codes drive
 * the view's busy, keypad, submit and error states. mode is set to 1 while a PIN check is in
 * flight and goes back to 0 on any result.
 */
package com.solrevik.button.stories.me.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.onboarding.presenters.pin.PinPresenter;
import com.solrevik.button.utils.Threads;

public class EmailVerificationPresenter extends PinPresenter {

    /**
     * Counts code-104 results and is never reset in this class, so two failures before a reset
     * plus one after it still reach the limit of 3.
     */
    private int attempts;

    public EmailVerificationPresenter(Context context) {
        // Only the application context is kept, so the presenter holds no reference to the
        // activity that created it.
        this.context = context.getApplicationContext();
    }

    /**
     * Responses arrive through resultReceiver instead, so there is nothing to subscribe here.
     */
    @Override
    protected void subscribe() {
        //do nothing
    }

    @Override
    protected void unsubscribe() {
        //do nothing
    }

    @Override
    protected void onReset() {
        // A reset asks the server to send a new code to the same receiver.
        view.showRetryMessage();
        startVerifyEmail(context, resultReceiver);
    }

    @Override
    public void onStop() {
        // Only a complete PIN is submitted, and submit is disabled first so the same code is not
        // sent again while the request runs.
        if (isPinComplete()) {
            view.setSubmitEnabled(false);
            view.showRetryMessage();
            mode = 1;

            Intent intent = new Intent(context, NetworkService.class)
                    .setAction("VERIFY_EMAIL_PIN")
                    .putExtra("RESULT_RECEIVER", resultReceiver)
                    .putExtra("EXTRA_PIN", new String(digits));
            context.startService(intent);
        }
    }

    @Override
    protected void loadEmail() {
        // Reads the current user on the database scheduler and delivers it on the main thread,
        // where view.showEmail touches the UI; a null user leaves email unchanged, and the stored
        // email is the value that code 103 saves.
        UserStore.observeCurrentUser()
                .subscribeOn(DbThread.scheduler)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        onEmailLoaded((UserItem) o);
                    }

                    public void onEmailLoaded(UserItem userItem) {
                        if (userItem != null) {
                            email = userItem.getEmail();
                            view.showEmail(email);
                        }
                    }
                });
    }

    /**
     * Static and stateless, so it can be called without a presenter instance.
     */
    public static void startVerifyEmail(Context context, ResultReceiver resultReceiver) {
        Intent intent = new Intent(context, NetworkService.class)
                .setAction("VERIFY_EMAIL")
                .putExtra("RESULT_RECEIVER", resultReceiver);
        context.startService(intent);
    }

    /**
     * Bound to Threads.mainHandler, so onReceiveResult runs on that handler's thread; each result
     * first calls showLoading and resets mode to 0, then branches on the code NetworkService sent.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(Threads.mainHandler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            view.showLoading();
            mode = 0;
            switch (resultCode) {
                case 101:
                    view.setBusy(false, true);
                    view.setKeypadEnabled(true);
                    updateSubmitState();
                    break;
                case 102:
                    view.setBusy(false, false);
                    view.showConnectionError();
                    view.setKeypadEnabled(true);
                    updateSubmitState();
                    break;
                case 103:
                    view.setBusy(false, false);
                    // On 103 the current email is stored under VERIFIED_EMAIL before showWrongPin
                    // runs, and the keypad is not re-enabled in this branch.
                    PrefUtils.getPreferences(context).edit().putString("VERIFIED_EMAIL", email).apply();
                    view.showWrongPin();
                    break;
                case 104:
                    // Each code 104 counts one failed attempt. From the third one on,
                    // setBusy(true, false) is applied, while input is still re-enabled.
                    attempts++;
                    view.setKeypadEnabled(true);
                    view.showInvalidCode();
                    if (attempts >= 3) {
                        //Last attempt was failed - show error
                        view.setBusy(true, false);
                    }
                    updateSubmitState();
                    break;
                // 105 shows the same connection error as 102 but leaves the busy state untouched.
                case 105:
                    view.showConnectionError();
                    view.setKeypadEnabled(true);
                    updateSubmitState();
                    break;
                default:
                    break;
            }
        }
    };
}
