/*
 * Makes sure a main user exists at the end of onboarding. Unless its ready flag is already set,
 * prepareMainUser asks OnboardingService to create a user, asks OnboardingUserDataService for data
 * on the stored SEQ, or starts the onboarding finisher. Every outcome returns as a result code
 * through one ResultReceiver on the main handler, where it moves OnboardingState, writes
 * preference flags or chains the next request. The finisher reports through onSuccess and onError,
 * which feed the same receiver. requestState keeps a second request from starting while one is
 * pending.
 */
package com.solrevik.button.stories.onboarding.presenters.getuser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.onboarding.OnboardingState;
import com.solrevik.button.stories.onboarding.services.OnboardingService;
import com.solrevik.button.stories.onboarding.services.OnboardingUserDataService;
import com.solrevik.button.utils.Threads;
import com.solvarel.common.Nullables;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

public class GetUserPresenterImpl implements GetUserPresenter, OnboardingCompletionListener {

    private Context context;
    private GetUserView view = GetUserView.EMPTY;

    /**
     * Set by completeOnboarding; cleared on the Integer.MIN_VALUE code and in the default branch.
     */
    private GetUserDataPresenterOnboardingFinisher finisher;
    // 0 - idle, 1 - request in progress
    private int requestState = 0;

    private final ResultReceiver resultReceiver = new ResultReceiver(Threads.mainHandler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            Logger.debug("resultCode: %d", resultCode);
            // Cleared for every code; branches that chain another request set it back to 1 before
            // starting it.
            requestState = 0;
            switch (resultCode) {
                // Sent only by onSuccess after the finisher completes.
                case Integer.MIN_VALUE:
                    // onboarding completion finished successfully
                    OnboardingState.getInstance(context).setState(11);
                    view.hideProgress();
                    finisher = null;
                    break;

                // With SDK_IS_NEW and a new-user view, the finisher runs next. Otherwise a new SDK
                // only records USER_CREATED, and an old one moves onboarding straight to state 11.
                case 20:
                    boolean isSdkNew = PrefUtils.getPreferences(context)
                            .getBoolean("SDK_IS_NEW", false);
                    Logger.debug("isNew: %b", isSdkNew);
                    if (isSdkNew && view.isNewUser()) {
                        requestState = 1;
                        completeOnboarding();
                    } else {
                        SharedPreferences.Editor editor = PrefUtils.getPreferences(context).edit();
                        if (isSdkNew) {
                            Logger.debug("USER_CREATED");
                            editor.putBoolean("USER_CREATED", true);
                        } else {
                            OnboardingState state = OnboardingState.getInstance(context);
                            state.setState(11);
                        }
                        //continue flow
                        editor.apply();
                        view.hideProgress();
                    }
                    break;

                case 101:
                    view.showError(context.getString(R.string.server_error));
                    break;

                // In state 12, onboarding moves to 13. If the current user's display name equals
                // the stored SEQ, that user takes SDK_EMAIL and its data is fetched. In any other
                // case prepareMainUser runs again with requestState back at 0.
                case 100:
                    final OnboardingState onboardingState = OnboardingState.getInstance(context);
                    if (onboardingState.getState() == 12) {
                        onboardingState.setState(13);
                        final UserItem mainUser = UserStore.getCurrentUser();
                        final String userSeq = PrefUtils.getPreferences(context)
                                .getString("SEQ", null);
                        if (mainUser != null &&
                                Nullables.isEqual(mainUser.getDisplayName(), userSeq)) {

                            Logger.debug("Same user");
                            final String sdkEmail = PrefUtils.getPreferences(context)
                                    .getString("SDK_EMAIL", null);
                            //update user e-mail from stored SDK data
                            mainUser.setEmail(sdkEmail);
                            UserStore.updateUser(context, mainUser);
                            requestState = 1;
                            fetchUserData(mainUser.getDisplayName());
                            // Without this break, execution would reach prepareMainUser, which
                            // sees requestState 1 and only re-shows progress.
                            break; //important!
                        }
                    }
                    prepareMainUser();
                    break;

                // Any other code, including those forwarded by onError, shows ERROR from the
                // bundle or the generic server error.
                default:
                    String errorString = resultData != null ?
                            (resultData.getString("ERROR",
                                    context.getString(R.string.server_error))) :
                            context.getString(R.string.server_error);
                    view.showError(errorString);
                    finisher = null;
                    break;
            }
        }
    };

    @Override
    public void detach() {
        view = GetUserView.EMPTY;
    }

    @Override
    public void attach(GetUserView getUserView) {
        // Context is refreshed from each view, so every view passed in must return a non-null
        // context.
        this.context = getUserView.getContext().getApplicationContext();
        view = getUserView;

        prepareMainUser();
    }

    /**
     * A new-user view waits on USER_READY, other views on USER_CREATED; once that flag is set,
     * nothing happens. With no SEQ or with state 12 a user is created, a new user already created
     * gets the finisher, and otherwise the data for SEQ is fetched. E.g. a new user with SEQ
     * stored, USER_CREATED true and state 11 leads to completeOnboarding.
     */
    public void prepareMainUser() {
        if (requestState == 0) {
            final boolean newUser = view.isNewUser();
            final String userKey = newUser ? "USER_READY" :
                    "USER_CREATED";
            final SharedPreferences preferences = PrefUtils.getPreferences(context);
            Logger.debug("prepareMainUser: %b, %s", newUser, userKey);
            if (preferences.getBoolean(userKey, false)) {
                Logger.debug("prepareMainUser: already done");
            } else {
                view.showProgress();
                requestState = 1;
                final String userSeq = preferences
                        .getString("SEQ", null);
                final OnboardingState onboardingState = OnboardingState.getInstance(context);
                final boolean created = onboardingState.getState() == 12;
                Logger.debug("prepareMainUser: %s", userSeq);
                if (TextUtils.isEmpty(userSeq) || created) {
                    createUser();
                } else {
                    if (newUser && preferences.getBoolean("USER_CREATED", false)) {
                        completeOnboarding();
                    } else {
                        fetchUserData(userSeq);
                    }
                }
            }
        } else {
            view.showProgress();
            Logger.debug("prepareMainUser: in progress");
        }
    }

    private void fetchUserData(final String userSeq) {
        Logger.debug("getUserData: %s", userSeq);
        Intent intent = new Intent(context, OnboardingUserDataService.class)
                .setAction("SIGN_IN_USER_GET")
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("SEQ", userSeq);
        context.startService(intent);
    }

    private void createUser() {
        Logger.debug("createUser");
        Intent intent = new Intent(context, OnboardingService.class)
                .setAction("ONB_SDK_ACTION")
                .putExtra("RESULT_RECEIVER", resultReceiver);
        context.startService(intent);
    }

    /**
     * Each call replaces finisher with a new one on the main handler that reports back to this
     * presenter.
     */
    private void completeOnboarding() {
        finisher = new GetUserDataPresenterOnboardingFinisher(context, Threads.mainHandler, this);
        finisher.start();
    }

    @Override
    public void onSuccess() {
        // Routed through the receiver, so completion is handled on the same handler and in the
        // same switch as service results.
        resultReceiver.send(Integer.MIN_VALUE, null);
    }

    @Override
    public void onError(int resultCode, Bundle data) {
        Logger.error("Error occurred during onboarding completing: %d", resultCode);

        // The bundle is dropped, so the default branch always falls back to the generic server
        // error.
        resultReceiver.send(resultCode, null);
    }
}
