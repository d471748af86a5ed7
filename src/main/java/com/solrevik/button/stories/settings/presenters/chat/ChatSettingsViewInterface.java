/*
 * View contract the chat settings presenter calls: progress on and off, success or error of an
 * update, the three switch values, and the number of deleted contacts.
 */
package com.solrevik.button.stories.settings.presenters.chat;

public interface ChatSettingsViewInterface {

    /**
     * Null-object view with empty bodies, so results delivered without a real view are ignored.
     */
    ChatSettingsViewInterface NONE = new ChatSettingsViewInterface() {
        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void updatedCorrect() {

        }

        @Override
        public void updatedError() {

        }

        @Override
        public void setMuteAll(boolean muteAll) {

        }

        @Override
        public void setLastSeen(boolean lastSeen) {

        }

        @Override
        public void setReadReceipt(boolean isChecked) {

        }

        @Override
        public void updateDeletedContactsCount(Integer contacts) {

        }
    };

    void showProgress();

    void hideProgress();

    void updatedCorrect();

    void updatedError();

    void setMuteAll(boolean muteAll);

    void setLastSeen(boolean lastSeen);

    void setReadReceipt(boolean isChecked);

    void updateDeletedContactsCount(Integer contacts);

}
