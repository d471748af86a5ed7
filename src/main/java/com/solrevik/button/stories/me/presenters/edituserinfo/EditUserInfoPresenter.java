/*
 * Declares the operations of the profile editing screen: attach and detach a view, load the
 * current user, record edited fields, save, reset, and keep a list of recent contacts, plus an
 * EMPTY do-nothing instance. In the implementation shown, setFirstName, setLastName, setEmail and
 * setLocation only record a value. The update methods and the birthday, relationship and gender
 * setters also revalidate the form and recompute whether saving is allowed. loadUserInfo has to
 * deliver a user before any edit is kept, because edits are ignored until the edited copy exists.
 */
package com.solrevik.button.stories.me.presenters.edituserinfo;

import android.content.Context;

import com.solrevik.button.stories.me.options.Gender;
import com.solrevik.button.stories.me.options.Relationship;

public interface EditUserInfoPresenter {

    void attach(Context context, EditUserInfoView view);

    void detach();

    void loadUserInfo();

    /**
     * True after a save found a different email, until a failed save result, a later save without
     * an email change, or reset.
     */
    boolean isEmailChanged();

    /**
     * Drops all unsaved edits and pending flags; edits are ignored again until the next user load.
     */
    void reset();

    void setFirstName(String firstName);

    void setLastName(String lastName);

    void setEmail(String email);

    void setLocation(String location);

    void setBirthday(String birthday);

    void setRelationship(Relationship relationship);

    void setGender(Gender gender);

    void save();

    /**
     * Unlike setLastName, this also revalidates the fields and updates the save button.
     */
    void updateLastName(String changedName);

    void updateFirstName(String changedName);

    void updateEmail(String changedEmail);

    void updateLocation(String location);

    /**
     * Shows the edited birthday, falling back to the loaded one when no edited value exists.
     */
    void showBirthday();

    /**
     * EMPTY lets holders keep a non-null presenter; it ignores every call and reports that the
     * email is unchanged.
     */
    EditUserInfoPresenter EMPTY = new EditUserInfoPresenter() {
        @Override
        public void attach(Context context, EditUserInfoView view) {

        }

        @Override
        public void detach() {

        }

        @Override
        public void loadUserInfo() {

        }

        @Override
        public boolean isEmailChanged() {
            return false;
        }

        @Override
        public void reset() {

        }

        @Override
        public void setFirstName(String firstName) {

        }

        @Override
        public void setLastName(String lastName) {

        }

        @Override
        public void setEmail(String email) {

        }

        @Override
        public void setLocation(String location) {

        }

        @Override
        public void setBirthday(String birthday) {

        }

        @Override
        public void setRelationship(Relationship relationship) {

        }

        @Override
        public void setGender(Gender gender) {

        }

        @Override
        public void save() {

        }

        @Override
        public void updateLastName(String changedName) {

        }

        @Override
        public void updateFirstName(String changedName) {

        }

        // Ignores the contact, so EMPTY keeps no recent list.
        @Override
        public void addRecentContact(String displayName) {

        }

        @Override
        public void updateEmail(String changedEmail) {

        }

        @Override
        public void updateLocation(String location) {

        }

        @Override
        public void showBirthday() {

        }
    };

    /**
     * Puts the display name of a contact the user just picked first among the recent contacts.
     */
    void addRecentContact(String displayName);
}
