/*
 * Fetches the user's data when a view attaches by starting OnboardingUserDataService with a
 * ResultReceiver and the stored SEQ value, then routes the reply back to the view. A two-value
 * state blocks a second request while one is outstanding. On success it either reports that setup
 * is finished or copies the returned first name, last name and email into the shared user-data
 * presenter before reporting userGetDone. Error codes become a message the view shows.
 */
package com.solrevik.button.stories.onboarding.presenters.getuser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.onboarding.OnboardingController;
import com.solrevik.button.stories.onboarding.presenters.createuser.UserDataPresenterInterface;
import com.solrevik.button.stories.onboarding.services.OnboardingUserDataService;

public class GetUserDataPresenter implements GetUserDataPresenterInterface {

    private final static int NONE = 0;
    private static final int USER_GET = 1;
    private GetUserDataViewInterface view = GetUserDataViewInterface.NONE;
    private Context appContext;

    private int currentState = NONE;

    /**
     * new Handler() binds to the looper of the thread that constructs the presenter, so that
     * thread needs one, and replies are delivered there.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Any reply, including a code matching no case, reopens requestUserData.
            currentState = NONE;
            switch (resultCode) {
                case 20:
                    // When the controller reports state 11 the reply's payload is not read at all.
                    if (OnboardingController.getInstance(appContext).getCurrentState() == 11)
                        view.userSetFinished();
                    else {

                        // A missing USER_PARAMS entry skips the copy but still reports
                        // userGetDone.
                        Object paramsObject = resultData.get("USER_PARAMS");
                        if (paramsObject != null) {
                            OnboardingUserDataService.ParamsUserData paramsUserData = (OnboardingUserDataService.ParamsUserData) paramsObject;
                            final UserDataPresenterInterface userDataPresenter = ButtonPresentersHolder
                                    .getInstance()
                                    .getOnboardingUserDataPresenter();
                            userDataPresenter.setCurrentFirstName(paramsUserData.firstName);
                            userDataPresenter.setCurrentLastName(paramsUserData.lastName);
                            userDataPresenter.setCurrentEmail(paramsUserData.email);
                        }


                        view.userGetDone();
                    }
                    break;
                case 21:
                    view.showError(appContext.getString(R.string.server_error));
                    break;
                // Uses the service's SIGN_ERROR text when present and falls back to the generic
                // server error string.
                case 49:
                    final String errorText = resultData.getString("SIGN_ERROR", appContext.getString
                            (R.string.server_error));
                    view.showError(errorText);
                    break;
            }
        }
    };

    @Override
    public void attach(GetUserDataViewInterface view) {
        // view.getContext() must be non-null; the NONE view returns null, so this needs a real
        // view.
        this.appContext = view.getContext().getApplicationContext();
        this.view = view;
        // Every attach requests data, but the state check turns a reattach during a pending
        // request into a no-op.
        requestUserData();
    }

    @Override
    public void detach() {
        // Only the view is dropped; a pending request keeps running and its reply goes to the
        // no-op view.
        view = GetUserDataViewInterface.NONE;
    }

    @Override
    public void requestUserData() {
        if (currentState == NONE) {
            final SharedPreferences sharedPreferences = PreferencesHelper.getPreferences(appContext);
            // Defaults to an empty string when no SEQ is stored.
            final String seq = sharedPreferences.getString("SEQ", "");

            currentState = USER_GET;

            // CREATE_USER is true only when the controller reports state 6.
            boolean needCreateUser = OnboardingController.getInstance(appContext).getCurrentState() == 6;
            Intent intent = new Intent(appContext, OnboardingUserDataService.class).setAction("SIGN_IN_USER_GET")
                    .putExtra("RESULT_RECEIVER", resultReceiver)
                    .putExtra("CREATE_USER", needCreateUser)
                    .putExtra("SEQ", seq);
            appContext.startService(intent);
        }

    }
}
