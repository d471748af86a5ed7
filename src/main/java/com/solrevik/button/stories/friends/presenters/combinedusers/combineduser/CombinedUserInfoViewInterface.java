/*
 * Screen callbacks for a contact profile page: progress, contact refreshes, map and mute updates,
 * snackbars, the invite-sent dialog and a call selector.
 */
package com.solrevik.button.stories.friends.presenters.combinedusers.combineduser;

import com.solrevik.button.db.model.CombinedContact;

import java.util.ArrayList;
import java.util.Date;

public interface CombinedUserInfoViewInterface {

    /**
     * No-op view held by the presenter while detached, so late results and event handlers update
     * nothing.
     */
    CombinedUserInfoViewInterface NONE = new CombinedUserInfoViewInterface() {
        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void combinedUserInfoUpdated(CombinedContact combinedUser) {

        }

        @Override
        public void updateUserMap() {

        }

        @Override
        public void updateMute(boolean isMuted, Date dateUntil) {

        }

        @Override
        public void updateScreen() {

        }

        @Override
        public void showSnackbar(int textResId) {

        }

        @Override
        public void showInviteSentDialog() {

        }

        @Override
        public void showCallSelector(ArrayList<CombinedUserInfoPresenter.CallItem> callItems) {

        }

    };

    void showProgress();

    void hideProgress();

    /**
     * May receive null when the contact could not be loaded.
     */
    void combinedUserInfoUpdated(CombinedContact combinedUser);

    void updateUserMap();

    void updateMute(boolean isMuted, Date dateUntil);

    void updateScreen();

    void showSnackbar(int textResId);

    void showInviteSentDialog();

    /**
     * Receives CallItem entries, each a type with its label.
     */
    void showCallSelector(ArrayList<CombinedUserInfoPresenter.CallItem> callItems);
}
