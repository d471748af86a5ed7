/*
 * Declares the callbacks a presenter uses to update a blocked-users screen: show the list, toggle
 * progress and report a finished unblock. EMPTY ignores every call, so a presenter can keep it
 * while no screen is attached.
 */
package com.solrevik.button.stories.settings.presenters.chat;

import com.solrevik.button.db.model.CombinedContact;

import java.util.List;

public interface BlockedUsersView {
    BlockedUsersView EMPTY = new BlockedUsersView() {
        @Override
        public void setBlockedUsers(List<CombinedContact> users) {

        }

        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void onUserUnblocked() {

        }
    };

    void setBlockedUsers(List<CombinedContact> users);

    void showProgress();

    void hideProgress();

    void onUserUnblocked();
}
