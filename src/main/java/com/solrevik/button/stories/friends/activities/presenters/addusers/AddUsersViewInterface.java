/*
 * Callbacks the add-users presenter uses to drive its screen: show or hide a contact in the
 * selected list, switch the done button, refresh row marks, or open the assistance chat.
 */
package com.solrevik.button.stories.friends.activities.presenters.addusers;

import com.solrevik.button.db.model.CombinedContact;

import java.util.Set;

public interface AddUsersViewInterface {

    /**
     * No-op view the presenter holds while detached, so its updates are silently dropped.
     */
    AddUsersViewInterface NONE = new AddUsersViewInterface() {
        @Override
        public void showAssistanceChat() {

        }

        @Override
        public void addUserItemToSelected(CombinedContact contact) {

        }

        @Override
        public void removeUserItemFromSelected(CombinedContact contact) {

        }

        @Override
        public void enableDoneButton(boolean isEnable, int usersCount) {

        }

        @Override
        public void updateMarksInAdapter(Set<Long> markedIds) {

        }
    };

    void showAssistanceChat();

    void addUserItemToSelected(CombinedContact contact);

    void removeUserItemFromSelected(CombinedContact contact);

    void enableDoneButton(boolean isEnable, int usersCount);

    void updateMarksInAdapter(Set<Long> markedIds);
}
