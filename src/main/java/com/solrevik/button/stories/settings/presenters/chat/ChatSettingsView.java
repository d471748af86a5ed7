/*
 * Declares the callbacks a chat settings presenter uses to show the stored flags, a count,
 * progress and the result of a device-info update. EMPTY ignores every call, so a presenter can
 * hold it while no view is attached and late results fall into it.
 */
package com.solrevik.button.stories.settings.presenters.chat;

public interface ChatSettingsView {
    ChatSettingsView EMPTY = new ChatSettingsView() {
        @Override
        public void setUnreadCount(int unreadCount) {
        }

        @Override
        public void setMuteAll(boolean muteAll) {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void setReadReceipt(boolean readReceipt) {
        }

        @Override
        public void showUpdateSuccess() {

        }

        @Override
        public void showUpdateError() {

        }
    };

    void setUnreadCount(int unreadCount);

    void setMuteAll(boolean muteAll);

    void hideProgress();

    void setReadReceipt(boolean readReceipt);

    void showUpdateSuccess();

    void showUpdateError();
}
