/*
 * Callbacks for an email screen: enabling the verify button, showing progress, errors and the
 * wrong-email mark, displaying the email and phone number, and signalling when the email check or
 * new-user creation is done. It also exposes a Context.
 */
package com.solrevik.button.stories.onboarding.presenters.email;

import android.content.Context;

public interface EmailViewInterface {


    void enableVerifyButton(boolean enable);

    void showError(String error);

    void showProgress();

    void hideProgress();

    void checkEmailDone();

    void updateEmail(String email);


    void setMsisdn(String msisdn);

    void showWrongEmail(boolean show);

    /**
     * Every method does nothing and getContext returns null, so code holding this instance gets no
     * Context from it.
     */
    EmailViewInterface NONE = new EmailViewInterface() {
        @Override
        public void enableVerifyButton(boolean enable) {

        }

        @Override
        public void showError(String error) {

        }

        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void checkEmailDone() {

        }

        @Override
        public void updateEmail(String email) {

        }

        @Override
        public void setMsisdn(String msisdn) {

        }

        @Override
        public void showWrongEmail(boolean show) {

        }

        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public void createNewUserDone() {

        }
    };

    Context getContext();

    void createNewUserDone();
}
