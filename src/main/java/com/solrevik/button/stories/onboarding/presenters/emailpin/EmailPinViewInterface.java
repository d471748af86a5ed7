/*
 * Lists what the PIN presenter asks of its screen: progress display, enabling PIN input and the
 * continue button, an error signal, the resend option, receiving the PIN array and email, and a
 * success signal. NONE ignores every call, and the presenter swaps it in on detach so late
 * callbacks reach no screen.
 */
package com.solrevik.button.stories.onboarding.presenters.emailpin;

public interface EmailPinViewInterface {

    EmailPinViewInterface NONE = new EmailPinViewInterface() {

        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void checkPinDone() {

        }

        @Override
        public void setCurrentPin(char[] currentPin) {

        }

        @Override
        public void pinEnabled(boolean enabled) {

        }

        @Override
        public void readyCurrentPin() {

        }

        @Override
        public void setEmail(String msisdn) {

        }

        @Override
        public void enableContinueButton(boolean enabled) {

        }

        @Override
        public void pinError() {

        }

        @Override
        public void setResendVisible(boolean visible) {

        }

    };

    void showProgress();

    void hideProgress();

    void checkPinDone();

    void setCurrentPin(char[] currentPin);

    void pinEnabled(boolean enabled);

    void readyCurrentPin();

    /**
     * The parameter is named msisdn, but EmailPinPresenter passes the stored email here.
     */
    void setEmail(String msisdn);

    void enableContinueButton(boolean enabled);

    void pinError();

    void setResendVisible(boolean visible);

}
