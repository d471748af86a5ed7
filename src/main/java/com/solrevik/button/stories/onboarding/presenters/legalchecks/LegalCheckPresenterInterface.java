/*
 * Declares what the legal-check view may ask of its presenter: attach and detach, fetching the
 * privacy flags, and posting the chosen settings. NONE implements every method as a no-op for use
 * where no presenter is set.
 */
package com.solrevik.button.stories.onboarding.presenters.legalchecks;

public interface LegalCheckPresenterInterface {

    LegalCheckPresenterInterface NONE = new LegalCheckPresenterInterface() {
        @Override
        public void attach(LegalCheckViewInterface view) {

        }

        @Override
        public void detach() {

        }

        @Override
        public void requestPrivacy() {

        }

        @Override
        public void applySettings(String type, boolean isSettings) {

        }
    };

    void attach(LegalCheckViewInterface view);

    void detach();

    void requestPrivacy();

    void applySettings(String type, boolean isSettings);
}
