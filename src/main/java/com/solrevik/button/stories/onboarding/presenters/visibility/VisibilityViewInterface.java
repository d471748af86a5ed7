/*
 * Callbacks that the visibility presenter drives: setting the location and profile-visible
 * switches, showing and hiding progress, and reporting whether a settings update succeeded. NONE
 * ignores every call and is what VisibilityPresenter holds while detached.
 */
package com.solrevik.button.stories.onboarding.presenters.visibility;

public interface VisibilityViewInterface {
    VisibilityViewInterface NONE = new VisibilityViewInterface() {
        @Override
        public void setLocationEnabled(boolean locationEnabled) {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void updatedCorrect() {
        }

        @Override
        public void updatedError() {
        }


        @Override
        public void setProfileVisible(boolean profileVisible) {

        }
    };

    void setLocationEnabled(boolean locationEnabled);

    void showProgress();

    void hideProgress();

    void updatedCorrect();

    void updatedError();

    void setProfileVisible(boolean profileVisible);
}
