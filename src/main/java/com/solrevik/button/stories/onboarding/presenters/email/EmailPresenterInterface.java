/*
 * Contract for a presenter behind an email screen: it binds a view, takes email edits, and is
 * asked to verify the email or create a new account. NONE implements all five methods as no-ops.
 */
package com.solrevik.button.stories.onboarding.presenters.email;

public interface EmailPresenterInterface {

    void attach(EmailViewInterface view);

    void detach();

    void changeEmail(String email);

    EmailPresenterInterface NONE = new EmailPresenterInterface() {
        @Override
        public void attach(EmailViewInterface view) {
        }

        @Override
        public void detach() {
        }

        @Override
        public void changeEmail(String email) {
        }

        @Override
        public void verifyEmail() {
        }

        @Override
        public void createNewAccount() {
        }
    };

    void verifyEmail();

    void createNewAccount();
}
