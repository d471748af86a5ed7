/*
 * Callback the settings presenter uses to show the loaded user; NONE ignores the user, so no null
 * check on the view is needed.
 */
package com.solrevik.button.stories.settings.presenters.main;

import com.solrevik.button.db.model.UserItem;

public interface SettingsPresenterViewInterface {
    SettingsPresenterViewInterface NONE = new SettingsPresenterViewInterface() {
        @Override
        public void fillUserData(UserItem user) {

        }
    };

    void fillUserData(UserItem user);
}
