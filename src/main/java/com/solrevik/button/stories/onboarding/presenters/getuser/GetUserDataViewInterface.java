/*
 * Declares the screen callbacks the user-data presenter uses: an error message, the context it
 * derives the application context from, and two completion signals for data fetched and setup
 * finished. The NONE view ignores every call and returns a null context.
 */
package com.solrevik.button.stories.onboarding.presenters.getuser;

import android.content.Context;

public interface GetUserDataViewInterface {

    GetUserDataViewInterface NONE = new GetUserDataViewInterface() {
        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public void userGetDone() {

        }

        @Override
        public void userSetFinished() {

        }

        @Override
        public void showError(String errorText) {

        }
    };

    void showError(String errorText);

    Context getContext();

    void userGetDone();

    void userSetFinished();
}
