/*
 * Screen side of email verification, driven wholly by the presenter: setters for email, phone,
 * button and sent state, progress toggles, and three outcome displays.
 */
package com.solrevik.button.stories.onboarding.presenters.email;

import android.content.Context;

public interface EmailView {
    void setEmail(String email);

    void setButtonEnabled(boolean enabled);

    void showError(String errorString);

    void setEmailSent(boolean emailSent);

    void setPhoneNumber(String phoneNumber);

    void showProgress();

    void hideProgress();

    void showConfirmationPending();

    void showEmailConflict();

    Context getContext();

    /**
     * Ignores every call and returns null from getContext, so it must not be the first view
     * attached, since the presenter resolves its context from that view.
     */
    EmailView EMPTY = new EmailView() {
        @Override
        public void setEmail(String email) {

        }

        @Override
        public void setButtonEnabled(boolean enabled) {

        }

        @Override
        public void showError(String errorString) {

        }

        @Override
        public void setEmailSent(boolean emailSent) {

        }

        @Override
        public void setPhoneNumber(String phoneNumber) {

        }

        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void showConfirmationPending() {

        }

        @Override
        public void showEmailConflict() {

        }

        @Override
        public Context getContext() {
            return null;
        }
    };
}
