/*
 * Declares the calls a new-call screen makes on its presenter. They are attach and detach, user
 * selection, the search number, loading contacts and the contacts permission check. EMPTY accepts
 * each call and does nothing.
 */
package com.solrevik.button.stories.conversation.presenters.newcall;

import android.content.Context;

import com.solrevik.button.db.model.CombinedContact;

/**
 * NewCallPresenter implements this interface, so a screen can hold EMPTY when it has no presenter.
 */
public interface NewCallView {
    NewCallView EMPTY = new NewCallView() {
        @Override
        public void attach(Context context,  NewCallViewState view) {
        }

        @Override
        public void detach() {
        }

        @Override
        public void selectUser(CombinedContact selectedUser) {
        }

        @Override
        public void setMsisdn(String msisdn) {
        }

        @Override
        public void loadContacts() {
        }

        @Override
        public void checkContactsPermission() {
        }
    };

    void attach(Context context, NewCallViewState view);

    void detach();

    /**
     * Passing null is allowed, and NewCallPresenter ignores it.
     */
    void selectUser(final CombinedContact selectedUser);

    void setMsisdn(String msisdn);

    void loadContacts();

    void checkContactsPermission();
}
