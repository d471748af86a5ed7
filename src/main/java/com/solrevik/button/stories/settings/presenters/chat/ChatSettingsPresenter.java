/*
 * Declares the chat settings presenter: set or detach a view and change the mute-all and
 * read-receipt flags. EMPTY ignores every call and gives callers a non-null default.
 */
package com.solrevik.button.stories.settings.presenters.chat;

public interface ChatSettingsPresenter {
    ChatSettingsPresenter EMPTY = new ChatSettingsPresenter() {
        @Override
        public void setView(ChatSettingsView view) {
        }

        @Override
        public void detachView() {
        }

        @Override
        public void setMuteAll(boolean muteAll) {
        }

        @Override
        public void setReadReceipt(boolean readReceipt) {
        }
    };

    void setView(ChatSettingsView view);

    void detachView();

    void setMuteAll(boolean muteAll);

    void setReadReceipt(boolean readReceipt);
}
