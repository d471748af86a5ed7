/*
 * Collects a new user's first name, last name and email, validates them, and starts
 * OnboardingUserDataService to submit them. The service's reply comes back through resultReceiver
 * and is passed to the attached view. The screen feeds each field through the setters, then calls
 * sendUserData, and binds or unbinds its view with attach and detach; while no view is bound,
 * UserDataViewInterface.NONE takes its place, so callbacks do nothing. currentState is NONE while
 * idle and USER_SET while a request runs. Only the idle state sends, and the receiver resets the
 * state. Field values and state stay on the presenter, so a re-attached view gets them back.
 */
package com.solrevik.button.stories.onboarding.presenters.createuser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Patterns;

import com.solrevik.button.R;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.onboarding.services.OnboardingUserDataService;

public class UserDataPresenter implements UserDataPresenterInterface {
    private static final int NONE = 0;

    private static final int USER_SET = 2;

    private UserDataViewInterface view = UserDataViewInterface.NONE;

    private Context appContext;

    /**
     * Starts at 0, equal to NONE. USER_SET blocks further sends until a result arrives.
     */
    private int currentState = 0;

    private String firstName;

    private String lastName;

    private String email;

    /**
     * Bound to the main looper so resultReceiver delivers results on the UI thread. It must stay
     * declared above resultReceiver, because field initializers run in order and the receiver
     * would otherwise be built with a null handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void attach(Context context, UserDataViewInterface view) {
        this.appContext = context.getApplicationContext();
        this.view = view;

        // A state other than NONE means a request is still running, so the view only shows
        // progress and the form is not refilled.
        switch (currentState) {
            case NONE:
                this.view.hideProgress();
                this.readUserData();
                break;
            default:
                this.view.showProgress();
        }
    }

    private void readUserData() {
        final SharedPreferences preferences = PreferencesHelper.getPreferences(appContext);
        String phone = preferences.getString("ONBOARDING_PHONE_NUMBER", "");

        // The stored number is shown with a leading plus sign.
        this.view.showMsisdn("+"+phone);
        // Refills the form from the presenter's fields, which stay null until the matching setter
        // has run.
        this.view.setData(firstName, lastName, email);
    }

    @Override
    public void detach() {
        // Keeps late callbacks, such as a result arriving after the screen is gone, from reaching
        // a discarded view.
        this.view = UserDataViewInterface.NONE;
    }

    @Override
    public void sendUserData() {
        // Calls made while USER_SET are ignored, so repeated taps send only one request.
        switch (currentState) {
            case NONE:
                if (checkErrors()) {
                    view.showProgress();

                    // Set before startService, so a second call made before the reply is dropped.
                    currentState = USER_SET;

                    Intent intent = new Intent(appContext, OnboardingUserDataService.class)
                            .putExtra("RESULT_RECEIVER", resultReceiver)
                            .setAction("SIGN_IN_USER_SET");

                    SharedPreferences preferences = PreferencesHelper.getPreferences(appContext);
                    String seq = preferences.getString("SEQ", "");

                    intent.putExtra("SEQ",seq);
                    OnboardingUserDataService.ParamsUserData params = new OnboardingUserDataService.ParamsUserData();
                    params.firstName = firstName;
                    params.lastName = lastName;
                    params.email = email;

                    intent.putExtra("USER_PARAMS", params);

                    appContext.startService(intent);
                } else {
                    this.view.errorBackground();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setCurrentFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void setCurrentLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void setCurrentEmail(String email) {
        this.email = email;
    }

    /**
     * Runs all three checks without stopping at the first failure, so every field shows or clears
     * its own error. For example, a valid first name and an empty last name clear the first error,
     * show the second, and return false.
     */
    private boolean checkErrors() {
        boolean result = true;
        String error = isValidName(firstName);
        view.firstNameError(error);
        result = result && error == null;
        error = isValidName(lastName);
        view.lastNameError(error);
        result = result && error == null;
        if (!isValidEmail(email)) {
            view.emailError(true);
            result = false;
        } else {
            view.emailError(false);
        }

        return result;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returns an error message, or null when the name is valid, and the view uses null to clear
     * the error. An empty name or one over 50 characters gets onb_not_valid_name; otherwise only
     * letters, hyphens and spaces are allowed, so "Anne-Marie" passes and "J0hn" gets
     * name_contains_incorrect_symbols.
     */
    private String isValidName(String s) {
        if (TextUtils.isEmpty(s) || s.length() > 50) {
            return appContext.getString(R.string.onb_not_valid_name);
        }
        if(!s.matches("[\\p{L}\\- ]*")){
            return appContext.getString(R.string.name_contains_incorrect_symbols);
        }
        return null;
    }

    private final ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Progress is hidden and the state reset before the code is checked, so every reply,
            // success or failure, lets the user send again.
            view.hideProgress();
            currentState = NONE;
            switch (resultCode) {
                case 1:
                    view.userSetFinished();
                    break;
                case 2:
                    // If the bundle has no message under "ERROR", the generic server_error text is
                    // used. Code 49 does the same with the "SIGN_ERROR" key.
                    String error = resultData.getString("ERROR", appContext.getString(R.string.server_error));
                    view.userSetError(error);
                    break;
                case 49:
                    error = resultData.getString("SIGN_ERROR", appContext.getString(R.string.server_error));
                    view.userSetError(error);
                    break;
                default:
                    view.userSetError(appContext.getString(R.string.server_error));
            }

        }
    };

}
