/*
 * Declares how a blocked-users screen drives its presenter: attach with a context and view,
 * unblock a contact, then detach. EMPTY ignores every call, so callers can hold it instead of
 * null.
 */
package com.solrevik.button.stories.settings.presenters.chat;

import android.content.Context;

import com.solrevik.button.db.model.CombinedContact;

public interface BlockedUsersPresenter {
    BlockedUsersPresenter EMPTY = new BlockedUsersPresenter() {
        @Override
        public void attachView(Context appContext, BlockedUsersView view) {
        }

        @Override
        public void detachView() {
        }

        @Override
        public void unblockUser(Context context, CombinedContact contact) {
        }
    };

    void detachView();

    void unblockUser(Context context, CombinedContact contact);

    void attachView(Context appContext, BlockedUsersView view);
}
