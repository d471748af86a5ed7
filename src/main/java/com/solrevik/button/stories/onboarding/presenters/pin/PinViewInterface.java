/*
 * Lists the callbacks a PIN presenter uses to update its screen. They cover progress display, the
 * digits entered so far, enabling input and the continue button, the msisdn shown, error reporting
 * and whether resend is visible.
 */
package com.solrevik.button.stories.onboarding.presenters.pin;

public interface PinViewInterface {
    /**
     * Every method here is empty, so calls made through this instance have no effect when no real
     * view is bound.
     */
    PinViewInterface NONE = new PinViewInterface() {
        @Override
        public void showProgress() {
            // empty
        }

        @Override
        public void hideProgress() {
            // empty
        }

        @Override
        public void checkPinDone() {
            // empty
        }

        @Override
        public void setCurrentPin(final char[] currentPin) {
            // empty
        }

        @Override
        public void pinEnabled(final boolean enabled) {
            // empty
        }

        @Override
        public void readyCurrentPin() {
            // empty
        }

        @Override
        public void setMsisdn(final String msisdn) {
            // empty
        }

        @Override
        public void enableContinueButton(final boolean enable) {
            // empty
        }

        @Override
        public void pinError() {
            // empty
        }

        @Override
        public void showError(final String error) {
            // empty
        }

        @Override
        public void setResendVisible(final boolean visible) {
            // empty
        }
    };

    void showProgress();

    void hideProgress();

    void checkPinDone();

    /**
     * The current PIN arrives as a char array rather than a String.
     */
    void setCurrentPin(char[] currentPin);

    void pinEnabled(boolean enabled);

    void readyCurrentPin();

    void setMsisdn(String msisdn);

    void enableContinueButton(boolean enable);

    /**
     * Carries no message, unlike showError, which receives the text to display.
     */
    void pinError();

    void showError(String error);

    void setResendVisible(boolean visible);
}
