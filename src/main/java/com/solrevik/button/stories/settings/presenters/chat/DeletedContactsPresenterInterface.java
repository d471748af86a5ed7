/*
 * Contract for the deleted-contacts presenter: attach with a context and view, toggle selection of
 * a contact, restore the selection using a context, and detach.
 */
package com.solrevik.button.stories.settings.presenters.chat;

import android.content.Context;

import com.solrevik.button.db.model.CombinedContact;

public interface DeletedContactsPresenterInterface {

    /**
     * Empty null object, usable where no presenter is bound.
     */
    DeletedContactsPresenterInterface NONE = new DeletedContactsPresenterInterface() {
        @Override
        public void attach(Context context, DeletedContactsViewInterface view) {

        }

        @Override
        public void detach() {

        }

        @Override
        public void selectUser(CombinedContact contact) {

        }

        @Override
        public void restoreContacts(Context context) {

        }
    };

    void attach(Context context, DeletedContactsViewInterface view);

    void detach();

    void selectUser(CombinedContact contact);

    void restoreContacts(Context context);
}
