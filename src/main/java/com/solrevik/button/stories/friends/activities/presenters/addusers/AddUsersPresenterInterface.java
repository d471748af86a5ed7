/*
 * Contract between the add-users screen and its presenter: attach and detach bind the view, select
 * and deselect change the selection, and getUsersArray reads the chosen keys back.
 */
package com.solrevik.button.stories.friends.activities.presenters.addusers;

import android.content.Context;

import com.solrevik.button.db.model.CombinedContact;

import java.util.List;

public interface AddUsersPresenterInterface {

    /**
     * Null-object presenter whose methods do nothing; unlike AddUsersPresenter, its getUsersArray
     * returns null, so callers holding NONE must handle that.
     */
    AddUsersPresenterInterface NONE = new AddUsersPresenterInterface() {

        @Override
        public void attach(AddUsersViewInterface usersViewInterface, boolean needClear,
                           Context context, long[] predefinedUserIds) {

        }

        @Override
        public void detach() {

        }

        @Override
        public void addPredefinedUsers(Context context, long[] predefinedUserIds) {

        }

        @Override
        public void selectUser(CombinedContact contact) {

        }

        @Override
        public void deselectUser(CombinedContact contact) {

        }

        @Override
        public void releaseResources() {

        }

        @Override
        public void setMinUserCount(int num) {

        }

        @Override
        public List<String> getUsersArray() {
            return null;
        }
    };

    /**
     * needClear asks for the previous selection to be dropped before predefinedUserIds are
     * preselected.
     */
    void attach(AddUsersViewInterface usersViewInterface, boolean needClear,
                Context context, long[] predefinedUserIds);

    void detach();

    void addPredefinedUsers(Context context, long[] predefinedUserIds);

    void selectUser(CombinedContact contact);

    void deselectUser(CombinedContact contact);

    void releaseResources();

    void setMinUserCount(int num);

    List<String> getUsersArray();
}
