/*
 * Contract for the presenter of the new-user form. The screen attaches and detaches its view,
 * feeds each field through the setters, and asks for submission with sendUserData.
 */
package com.solrevik.button.stories.onboarding.presenters.createuser;

import android.content.Context;

public interface UserDataPresenterInterface {

    void attach(Context context, UserDataViewInterface view);

    void detach();

    void sendUserData();

    void setCurrentFirstName(String firstName);

    void setCurrentLastName(String lastName);

    void setCurrentEmail(String email);

    /**
     * Every method does nothing, so a holder can call any of them without a null check.
     */
    UserDataPresenterInterface NONE = new UserDataPresenterInterface() {

        @Override
        public void attach(Context context, UserDataViewInterface view) {
        }

        @Override
        public void detach() {
        }

        @Override
        public void setCurrentFirstName(String firstName) {
        }

        @Override
        public void setCurrentLastName(String lastName) {
        }

        @Override
        public void setCurrentEmail(String email) {
        }

        @Override
        public void sendUserData() {
        }
    };
}
