/*
 * Contract for the privacy settings presenter. A view is bound with attach and released with
 * detach. Each switch method passes a toggle's checked state, and the gender, relationship,
 * birthday and live-in ones also pass a canEdit flag.
 */
package com.solrevik.button.stories.settings.presenters.privacy;

public interface PrivacyPresenterInterface {

    /**
     * Every method body is empty, so a holder can keep NONE instead of null and call it without
     * checks.
     */
    PrivacyPresenterInterface NONE = new PrivacyPresenterInterface() {
        @Override
        public void attach(PrivacyViewInterface view) {
        }

        @Override
        public void detach() {
        }

        @Override
        public void switchLocation(boolean isCheked) {

        }

        @Override public void switchDiscovery(boolean isCheked) {

        }

        @Override public void switchLastSeen(boolean isCheked) {

        }

        @Override
        public void switchGender(boolean isChecked, boolean canEdit) {

        }

        @Override
        public void switchRelationship(boolean isChecked, boolean canEdit) {

        }

        @Override public void switchBirthday(boolean isChecked, boolean canEdit) {

        }

        @Override public void switchLiveIn(boolean isChecked, boolean canEdit) {

        }


        @Override
        public void fillData() {

        }
    };

    void attach(PrivacyViewInterface view);
    void detach();
    void switchLocation(boolean isCheked);
    void switchDiscovery(boolean isCheked);
    void switchLastSeen(boolean isCheked);
    void switchGender(boolean isChecked, boolean canEdit);
    void switchRelationship(boolean isChecked, boolean canEdit);
    void switchBirthday(boolean isChecked, boolean canEdit);
    void switchLiveIn(boolean isChecked, boolean canEdit);
    void fillData();
}
