package com.solrevik.button.stories.me.presenters.edituserinfo;

import com.solrevik.button.db.model.UserItem;

public interface EditUserInfoView {
    void showUserInfo(UserItem user);

    void showBirthday(String birthday);

    /**
     * Called after each revalidation; false whenever no loaded user or edited copy exists.
     */
    void setSaveEnabled(boolean state);

    /**
     * The error text comes from TextHelper; null clears the error, as refreshView does when no
     * copy exists.
     */
    void showFirstNameError(String error);
    void showLastNameError(String error);
    void showEmailError(String error);

    /**
     * EMPTY2 ignores every call, so the presenter can keep calling it after detach without null
     * checks.
     */
    EditUserInfoView EMPTY2 = new EditUserInfoView() {
        @Override
        public void showUserInfo(UserItem userItem) {

        }

        @Override
        public void showBirthday(String birthday) {

        }

        @Override
        public void setSaveEnabled(boolean state) {

        }

        @Override
        public void showFirstNameError(String error) {

        }

        @Override
        public void showLastNameError(String error) {

        }

        @Override
        public void showEmailError(String error) {

        }


        @Override
        public void showRelationship(int relationship) {

        }

        @Override
        public void showGender(int gender) {

        }

        @Override
        public void showBirthdayValue(String birthday) {

        }

        @Override
        public void showEmptyFieldsError() {

        }

        @Override
        public void showLocation(String location) {

        }

        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void showConnected() {

        }

        @Override
        public void showConnectionError() {

        }
    };

    /**
     * Receives a string resource id from Relationship.getStringRes, not the value sent to the
     * server.
     */
    void showRelationship(int relationship);

    /**
     * Receives a string resource id from Gender.getStringRes.
     */
    void showGender(int gender);

    /**
     * Fed by the presenter's showBirthday with the stored birthday, which may be null;
     * showBirthday(String) instead echoes a value just set.
     */
    void showBirthdayValue(String birthday);

    void showEmptyFieldsError();

    void showLocation(String location);

    void showProgress();

    /**
     * Called on every save result code and when a save finds nothing to send.
     */
    void hideProgress();

    void showConnected();

    void showConnectionError();
}
