/*
 * Drives logout and account cancellation as a chain on one singleton. startLogout checks
 * connectivity, logoutSdk ends the identity session, continueLogout asks NetworkService to log out
 * and waits for a result code, and completeLogout runs localLogout to wipe preferences, accounts
 * and caches. The int state moves through the codes listed on the field, and each finishing step
 * posts a VisibilityState event carrying success and the cancel flag. A static loggedIn flag is
 * set by markLoggedIn and cleared when the SDK step begins, and isLoggedIn combines it with state.
 * The cancel flag picks the account-cancellation variant at every step.
 */
package com.solrevik.button;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.solrevik.button.contacts.ContactSyncManager;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.VisibilityState;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.onboarding.OnboardingState;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.DataCleaner;
import com.solrevik.button.utils.OpcoHelper;
import com.solrevik.button.utils.PushNotificationHelper;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.websocket.ReadinessTracker;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityService;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.sdk.bridge.SdkBridge;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogoutManager {

    /**
     * Eager single instance; the static accessors read and write its state, so all callers share
     * one logout progress.
     */
    private static final LogoutManager instance = new LogoutManager();

    // 0 idle, 1 logging out, 2 cancelling account, 3 logged out, 4 account cancelled,
    // 5 logout failed, 6 account cancelling failed
    private int state = 0;
    private Subscription logoutSubscription;
    /**
     * Time from elapsedRealtime at the start of the SDK step, which completeLogout uses to compute
     * its delay.
     */
    private long logoutStartTime;

    private LogoutManager() {
    }

    public static LogoutManager getInstance() {
        return instance;
    }

    public static int getState() {
        return instance.state;
    }

    /**
     * Starts onboarding and finishes the activity only when the user is not logged in and the
     * intent carries CHECK_KEEP_LOGGED. One of two things must also hold: onboarding is at 15, the
     * value localLogout writes on a plain logout, or the identity is not kept logged in.
     */
    public static boolean startOnboardingIfNeeded(Activity activity) {
        boolean checkKeepLogged = activity.getIntent().getBooleanExtra("CHECK_KEEP_LOGGED", false);
        boolean keepLogged = VeonDagger.getInstance(activity).get(AppComponent.class).identityManager().getIdentity().isKeepLoggedIn();
        int onboardingState = OnboardingState.getInstance(activity).getState();
        Logger.debug("startOnboardingIfNeeded: loggedIn=%b, checkKeepLogged=%b, keepLogged=%b, onboardingState=%d", loggedIn, checkKeepLogged, keepLogged, onboardingState);
        // For example, with the user not logged in, CHECK_KEEP_LOGGED true and onboarding at 15,
        // onboarding starts even when keepLogged is true; at any other onboarding value it starts
        // only when keepLogged is false.
        if (!loggedIn && checkKeepLogged && (onboardingState == 15 || !keepLogged)) {
            SdkBridge.getInstance().startOnboarding();
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Static, so startOnboardingIfNeeded and isLoggedIn read it without the instance; only
     * markLoggedIn sets it to true.
     */
    private static boolean loggedIn;

    static void markLoggedIn() {
        loggedIn = true;
        // Clears any leftover progress or failure code, since isLoggedIn also needs state 0.
        instance.state = 0;
    }

    public static boolean isLoggedIn() {
        // Any nonzero state, including a failure code, makes this false even while loggedIn is
        // still set.
        return loggedIn && instance.state == 0;
    }

    public void cancelAccount(Context context) {
        startLogout(context, true);
    }

    public void logout(Context context) {
        startLogout(context, false);
    }

    public void resetState() {
        // Only state is reset; loggedIn keeps its value, so isLoggedIn turns true again only if
        // loggedIn was still set.
        state = 0;
    }

    private void startLogout(final Context context, final boolean cancel) {
        // The application context, not the caller's, is what travels down the whole chain,
        // including the async callbacks.
        final Context applicationContext = context.getApplicationContext();
        ConnectionState.getInstance().checkConnectionThen(new Runnable() {
            @Override
            public void run() {
                if (ConnectionState.isConnected())
                    logoutSdk(applicationContext, cancel);
                else {
                    Logger.debug("startLogout: no network");
                    // Without a connection nothing is logged out: the failure code is stored, a
                    // VisibilityState with success false is posted, and loggedIn is left
                    // unchanged.
                    state = cancel ? 6 : 5;
                    EventBus.getDefault().post(new VisibilityState(false, cancel));
                }
            }
        });
    }

    private void logoutSdk(final Context context, final boolean cancel) {
        Logger.debug("startLogout: %b, %d", cancel, state);
        // This start time feeds the delay computed in completeLogout.
        logoutStartTime = SystemClock.elapsedRealtime();
        state = cancel ? 2 : 1;
        // loggedIn is cleared before the SDK call returns, so isLoggedIn stays false for the rest
        // of the chain whatever its outcome.
        loggedIn = false;
        // deleteIdentity is used for cancellation and logout otherwise; the call runs on the io
        // scheduler and its callbacks on the main thread.
        IdentityService identityService = IdentityService.getInstance();
        (cancel ? identityService.deleteIdentity() : identityService.logout())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver() {
            @Override
            public void onNext(Object o) {
                handleDone((Void) o);
            }

            public void handleDone(Void aVoid) {
                Logger.debug("Logout SDK done: %b", cancel);
                continueLogout(context, cancel);
            }

            @Override
            public void onError(Throwable e) {
                Logger.logError(e, "Logout SDK error: %b", cancel);
                // An SDK error does not stop the chain: both onNext and onError go on to
                // continueLogout, so the NetworkService step runs either way.
                continueLogout(context, cancel);
            }
        });
    }

    private void continueLogout(final Context context, final boolean cancel) {
        // Resets the tracker's isDismissed flag before the NetworkService request is sent.
        VeonDagger.getInstance(context).get(AppComponent.class).analyticsTracker().putBoolean("isDismissed", false);
        Context applicationContext = context.getApplicationContext();
        // Writes the same in-progress code that logoutSdk set.
        state = cancel ? 2 : 1;
        // NetworkService gets the action and a ResultReceiver bound to the main handler, so
        // onReceiveResult runs on the main thread.
        applicationContext.startService(new Intent(applicationContext, NetworkService.class)
                .setAction(cancel ? "REQUEST_CANCEL_ACCOUNT" : "LOGOUT")
                .putExtra("RESULT_RECEIVER", new ResultReceiver(Threads.mainHandler) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        Logger.debug("continueLogout: %d", resultCode);
                        // Code 110 goes on to the local wipe, while 111 and 121 store the failure
                        // code and post a failed VisibilityState; any other code changes nothing
                        // and the state stays in progress.
                        switch (resultCode) {
                            case 110:
                                completeLogout(context, cancel);
                                break;
                            case 111:
                            case 121:
                                state = cancel ? 6 : 5;
                                EventBus.getDefault().post(new VisibilityState(false, cancel));
                                break;
                        }
                    }
                }));
    }

    private void completeLogout(final Context context, final boolean cancel) {
        // A still-running earlier local logout is unsubscribed so that only one wipe pipeline
        // reports back.
        if (logoutSubscription != null && !logoutSubscription.isUnsubscribed())
            logoutSubscription.unsubscribe();

        // The delay is two milliseconds minus the time since logoutSdk began, floored at zero: 1
        // ms elapsed gives 1 ms, and 500 ms elapsed gives -498, so 0.
        long delay = 2L - (SystemClock.elapsedRealtime() - logoutStartTime);
        logoutSubscription = localLogout(context, cancel)
                .subscribeOn(Schedulers.io())
                .delay(Math.max(0L, delay), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onCompleted() {
                        Logger.debug("Logout complete: %d", state);
                        // Success code 4 for cancellation and 3 for logout, posted with a
                        // VisibilityState marked successful.
                        state = cancel ? 4 : 3;
                        EventBus.getDefault().post(new VisibilityState(true, cancel));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the state returns to idle rather than to a failure code, while
                        // the posted event reports failure.
                        state = 0;
                        EventBus.getDefault().post(new VisibilityState(false, cancel));
                    }
                });
    }

    /**
     * Returns a cold Observable, so nothing is cleared until something subscribes; completeLogout
     * subscribes on the io scheduler because the work blocks.
     */
    public Observable<Object> localLogout(final Context context, final boolean cancel) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Any Throwable in the wipe is logged and the subscriber still gets onCompleted,
                // so completion is reported even when a step threw.
                try {
                    SharedPreferences prefs = PrefUtils.getPreferences(context);
                    SharedPreferences.Editor editor = prefs.edit();

                    Logger.debug("localLogout: %b", cancel);

                    if (cancel) {
                        // The device id is read before the database and preferences are cleared so
                        // it can be written back as DEV_ID afterwards; an empty id is not stored.
                        String devId = OpcoHelper.getOpcoData(context).deviceId;
                        DbThread.closeAll(context);
                        // Only MY_VEON_WELCOME_TOUR_WAS_SHOWN survives this clear; the editor's
                        // later DEV_ID and LOGGED_OUT writes are applied after it.
                        PrefUtils.clearPreferencesExcept(context, "MY_VEON_WELCOME_TOUR_WAS_SHOWN");
                        UserStore.resetMainUserId();
                        if (!TextUtils.isEmpty(devId))
                            editor.putString("DEV_ID", devId);
                        UserStore.setCurrentUser(null);

                    } else {
                        // 15 is the value startOnboardingIfNeeded tests, so after a plain logout
                        // that check starts onboarding whenever CHECK_KEEP_LOGGED is set.
                        int onboardingState = 15;

                        OnboardingState.getInstance(context).setState(onboardingState);

                        // A plain logout removes only these session keys and keeps the rest of the
                        // preferences, unlike cancellation.
                        editor.remove("T2");
                        editor.remove("USER_READY");
                        editor.remove("SEQ");

                        editor.remove("PENDING_LOGOUT");
                        editor.remove("T1");
                        editor.remove("S_T2");
                        editor.remove("OFFERS_CONT_FETCH_TS");
                        editor.remove("OFFERS_FETCH_TS");
                        editor.remove("OFFERS_MGM_FETCH_TS");

                        editor.remove("CVER");
                        editor.remove("EVENTS_APPEARANCE_HANDLER_READY");
                    }

                    // Both paths set LOGGED_OUT and apply the edits before accounts and cached
                    // data are removed.
                    editor.putBoolean("LOGGED_OUT", true);
                    editor.apply();

                    deleteAccounts(context);

                    DataCleaner.clearData(context);
                    PresenterProvider.reset();
                    ReadinessTracker.getInstance(context).reset();
                    ContactSyncManager.getInstance(context).reset();
                    PushNotificationHelper.cancelAllNotifications(context);
                } catch (Throwable e) {
                    Logger.error(e);
                }

                subscriber.onCompleted();
            }
        });
    }

    /**
     * Removes each account whose type equals the package name. getResult blocks until removal
     * finishes, which is why this runs on the io thread, and a failure on one account is logged
     * before the loop moves to the next.
     */
    private void deleteAccounts(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(context.getPackageName());
        for (Account account : accounts) {
            try {
                AccountManagerFuture<Boolean> result = accountManager.removeAccount(account, null, null);
                Logger.debug("deleteAccount: %s, %s", account.name, result.getResult());
            } catch (OperationCanceledException | AuthenticatorException | IOException ex) {
                Logger.error(ex);
            }
        }
    }
}
