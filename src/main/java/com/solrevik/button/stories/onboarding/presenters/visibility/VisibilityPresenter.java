/*
 * Loads the main user record off the main thread and pushes the stored location flag and the
 * profile search preference to a view. Changes to either setting go to OnboardingUserDataService
 * as a SIGN_IN_USER_SET intent. The service answers through a ResultReceiver, which clears
 * progress and reports success or failure. Both switch methods need the record that fillData
 * loads. showProgress survives detach, so a view that is attached again sees a request still in
 * flight.
 */
package com.solrevik.button.stories.onboarding.presenters.visibility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.UserItemRepositoryRx;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.onboarding.services.OnboardingUserDataService;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VisibilityPresenter implements VisibilityPresenterInterface {

    /**
     * Starts as the no-op view and is reset to it on detach, so results that arrive later touch
     * nothing.
     */
    private VisibilityViewInterface view = VisibilityViewInterface.NONE;

    private Context appContext;

    private SharedPreferences preferences;

    private Subscription subscription;

    /**
     * Null until the first onNext; while it is null, the switch methods do nothing.
     */
    private UserItem userItem;

    /**
     * True while a service request is outstanding; it is kept across detach so that attach can
     * restore the progress display.
     */
    public boolean showProgress;

    public VisibilityPresenter(Context context) {
        // Only the application context is stored, so the presenter keeps no reference to a
        // screen's Context.
        appContext = context.getApplicationContext();
        preferences = PreferencesHelper.getPreferences(appContext);
    }

    @Override
    public void attach(VisibilityViewInterface view) {
        this.view = view;

        fillData();

        if (showProgress) {
            view.showProgress();
        } else {
            view.hideProgress();
        }
    }

    @Override
    public void fillData() {
        // Cancels any earlier load, so a repeated call leaves only the newest subscription writing
        // userItem and the view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = UserItemRepositoryRx.getMainUserItem(appContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<UserItem>() {
                    @Override
                    public void onNext(UserItem userItem) {
                        VisibilityPresenter.this.userItem = userItem;

                        // Location state is read from preferences, not from the user record.
                        boolean locationEnabled = preferences.getBoolean("LOCATION_ENABLED", false);
                        view.setLocationEnabled(locationEnabled);

                        view.setProfileVisible(Values.notFalse(userItem.getPrefSearch()));

                    }
                });
    }

    @Override
    public void detach() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }

        view = VisibilityViewInterface.NONE;
    }

    /**
     * The Handler is built on the constructing thread's Looper, so onReceiveResult runs there.
     * Code 1 reports success and 2 reports failure; any other code only clears progress.
     */
    final ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            view.hideProgress();
            showProgress = false;

            if (resultCode == 1) {
                view.updatedCorrect();
            } else if (resultCode == 2) {
                view.updatedError();
            }
        }
    };

    @Override
    public void switchLocation(boolean select) {
        // Sends nothing when no user is loaded or the requested state equals the stored flag; for
        // example, select true while LOCATION_ENABLED is already true is ignored.
        if (userItem != null && preferences.getBoolean("LOCATION_ENABLED", false) != select) {
            view.showProgress();
            showProgress = true;
            Intent intent = new Intent(appContext, OnboardingUserDataService.class)
                    .setAction("SIGN_IN_USER_SET")
                    .putExtra("RESULT_RECEIVER", resultReceiver)
                    .putExtra("SEQ", userItem.getSeq())
                    .putExtra("USER_LOCATION_ON", select);
            // Turning location off also sends an empty coordinate array under USER_LOCATION.
            if (select == false) {
                intent.putExtra("USER_LOCATION", new double[0]);
            }
            appContext.startService(intent);
        }
    }


    @Override
    public void switchVisibility(boolean select) {
        if (userItem != null && Values.notSame(userItem.getPrefSearch(), select)) {
            sendPref("USER_SHOW_ME", select);
        }
    }

    /**
     * Sets progress, then starts the service with the user's seq and one boolean extra named by
     * param. Requires a non-null userItem, which switchVisibility checks before calling.
     */
    private void sendPref(String param, boolean value) {
        view.showProgress();
        showProgress = true;
        Intent intent = new Intent(appContext, OnboardingUserDataService.class)
                .setAction("SIGN_IN_USER_SET")
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("SEQ", userItem.getSeq())
                .putExtra(param, value);
        appContext.startService(intent);
    }

}
