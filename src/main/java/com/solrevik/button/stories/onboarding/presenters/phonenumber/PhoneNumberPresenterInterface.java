/*
 * Declares what the phone-number view may ask of its presenter: attach and detach, reporting edits
 * to the number and country code, verifying, storing the result, resetting, and reading the
 * current msisdn. NONE does nothing and returns a null msisdn, for use where no presenter is set.
 */
package com.solrevik.button.stories.onboarding.presenters.phonenumber;

public interface PhoneNumberPresenterInterface {

    PhoneNumberPresenterInterface NONE = new PhoneNumberPresenterInterface() {
        @Override
        public void attach(PhoneNumberViewInterface view) {

        }

        @Override
        public void detach() {

        }

        @Override
        public void storePhoneData() {

        }

        @Override
        public void changePhoneNumber(String phoneNumber) {

        }

        @Override
        public void changeCountryCode(String countryCode) {

        }

        @Override
        public void verifyNumber() {

        }

        @Override
        public void reset() {

        }

        @Override
        public String getMsisdn() {
            return null;
        }
    };

    void attach(PhoneNumberViewInterface view);

    void detach();

    void storePhoneData();

    void changePhoneNumber(String phoneNumber);

    void changeCountryCode(String countryCode);

    void verifyNumber();

    void reset();

    String getMsisdn();
}
