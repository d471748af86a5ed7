/*
 * Callbacks the deleted-contacts presenter drives: replace the list, show the selected count on
 * the done button, mark the selected contacts by id, and toggle progress.
 */
package com.solrevik.button.stories.settings.presenters.chat;

import com.solrevik.button.db.model.CombinedContact;

import java.util.List;
import java.util.Set;

public interface DeletedContactsViewInterface {

    /**
     * Empty implementations; the presenter holds this after detach so late callbacks are dropped.
     */
    DeletedContactsViewInterface NONE = new DeletedContactsViewInterface() {
        @Override
        public void updateContactList(List<CombinedContact> contacts) {

        }

        @Override
        public void updateDoneButton(int size) {

        }

        @Override
        public void updateMarks(Set<Long> ids) {

        }

        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }
    };

    void updateContactList(List<CombinedContact> contacts);

    void updateDoneButton(int size);

    void updateMarks(Set<Long> ids);

    void showProgress();

    void hideProgress();
}
