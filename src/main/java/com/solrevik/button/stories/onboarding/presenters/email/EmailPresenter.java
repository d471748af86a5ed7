/*
 * Contract for the email verification presenter: a view is attached, verifyEmail starts the
 * backend check, and detach lets go of the view.
 */
package com.solrevik.button.stories.onboarding.presenters.email;

public interface EmailPresenter {
    void detach();

    void attach(EmailView view);

    /**
     * Verify entered e-mail on backend
     */
    void verifyEmail();

    EmailPresenter EMPTY = new EmailPresenter() {

        @Override
        public void detach() {

        }

        @Override
        public void attach(EmailView view) {

        }

        @Override
        public void verifyEmail() {

        }
    };
}
