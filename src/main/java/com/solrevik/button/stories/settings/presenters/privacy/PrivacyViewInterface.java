/*
 * Callbacks the privacy presenter uses to drive its screen. They show and hide progress, report
 * success or error after an update, set each toggle's displayed state and whether preferences are
 * visible, and call startProfile with an int code.
 */
package com.solrevik.button.stories.settings.presenters.privacy;

public interface PrivacyViewInterface {
    /**
     * Shared no-op view in which every method body is empty, so any call on it, startProfile
     * included, has no effect and needs no null check.
     */
    PrivacyViewInterface NONE = new PrivacyViewInterface() {
        @Override
        public void setLocationEnabled(boolean isEnabled) {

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

        @Override public void setLastSeen(boolean isCheked) {
        }

        @Override
        public void setRelationship(boolean isChecked) {

        }

        @Override public void setBirthday(boolean isChecked) {
        }

        @Override public void setGender(boolean isChecked) {

        }

        @Override public void setLiveIn(boolean isChecked) {

        }

        @Override
        public void setDiscoveryEnable(boolean enable) {

        }

        @Override
        public void setVisiblePrefs(boolean isEnabled) {

        }

        @Override
        public void startProfile(int code) {

        }
    };
    void setLocationEnabled(boolean isEnabled);
    void showProgress();
    void hideProgress();
    void updatedCorrect();
    void updatedError();
    void setDiscoveryEnable(boolean enable);
    void setLastSeen(boolean isChecked);
    void setRelationship(boolean isChecked);
    void setBirthday(boolean isChecked);
    void setGender(boolean isChecked);
    void setLiveIn(boolean isChecked);
    void setVisiblePrefs(boolean isEnabled);
    void startProfile(int code);
}
