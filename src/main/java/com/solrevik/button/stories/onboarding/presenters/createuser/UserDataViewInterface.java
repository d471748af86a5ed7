/*
 * Callbacks through which the user-data presenter updates its screen: filling the form, showing
 * per-field errors and progress, and reporting the final outcome.
 */
package com.solrevik.button.stories.onboarding.presenters.createuser;

public interface UserDataViewInterface {
    void setData(String firstName, String lastName, String email);

    void userSetFinished();

    /**
     * UserDataPresenter passes null for a valid name and a message otherwise, on every submit
     * attempt.
     */
    void firstNameError(String error);

    void lastNameError(String error);

    /**
     * True marks the email as invalid; false clears the mark.
     */
    void emailError(boolean error);

    void userSetError(String error);

    void errorBackground();

    void showMsisdn(String msisdn);

    void showProgress();

    void hideProgress();

    /**
     * Does nothing on every call. UserDataPresenter holds it before attach and after detach, so
     * its callbacks go nowhere.
     */
    UserDataViewInterface NONE = new UserDataViewInterface() {
        @Override
        public void setData(String firstName, String lastName, String email) {
        }

        @Override
        public void userSetFinished() {
        }

        @Override
        public void firstNameError(String error) {
        }

        @Override
        public void lastNameError(String error) {
        }

        @Override
        public void emailError(boolean error) {
        }

        @Override
        public void userSetError(String error) {
        }

        @Override
        public void errorBackground() {
        }

        @Override
        public void showMsisdn(String msisdn) {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }
    };
}
