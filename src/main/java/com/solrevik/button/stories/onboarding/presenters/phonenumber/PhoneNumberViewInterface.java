/*
 * Declares the callbacks the phone-number presenter drives: refilling the number fields, enabling
 * the verify button, showing errors and progress, and signalling that verification is done. NONE
 * ignores every call and returns a null context, so it can stand in as the detached view but
 * cannot be the first view attached, because attach reads its context.
 */
package com.solrevik.button.stories.onboarding.presenters.phonenumber;

import android.content.Context;

public interface PhoneNumberViewInterface {

    PhoneNumberViewInterface NONE = new PhoneNumberViewInterface() {

        @Override
        public void updatePhoneNumber(String countryCode, String phoneNumber) {

        }

        @Override
        public void enableVerifyButton(boolean isEnable) {

        }

        @Override
        public void showError(String errorText) {

        }

        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void checkMsisdnDone() {

        }

        @Override
        public Context getContext() {
            return null;
        }
    };

    void updatePhoneNumber(String countryCode, String phoneNumber);

    void enableVerifyButton(boolean isEnable);

    void showError(String error);

    void showProgress();

    void hideProgress();

    void checkMsisdnDone();

    Context getContext();
}
