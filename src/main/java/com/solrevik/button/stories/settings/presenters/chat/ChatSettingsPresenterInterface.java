/*
 * Presenter contract for the chat settings screen: attach to a view, fill it with current values,
 * forward each toggle's new checked state, request the deleted-contacts count, then detach.
 */
package com.solrevik.button.stories.settings.presenters.chat;

public interface ChatSettingsPresenterInterface {

    /**
     * Every method is empty, so a holder can keep NONE instead of null and calls on it do nothing.
     */
    ChatSettingsPresenterInterface NONE = new ChatSettingsPresenterInterface() {
        @Override
        public void attach(ChatSettingsViewInterface view) {

        }

        @Override
        public void detach() {

        }

        @Override
        public void switchMuteAll(boolean isChecked) {

        }

        @Override
        public void switchLastSeen(boolean isChecked) {

        }

        @Override
        public void switchReadReceipt(boolean isChecked) {

        }

        @Override
        public void fillData() {

        }

        @Override
        public void checkDeletedContactsCount() {

        }
    };

    void attach(ChatSettingsViewInterface view);

    void fillData();

    void detach();

    void switchMuteAll(boolean isChecked);

    void switchLastSeen(boolean isChecked);

    void switchReadReceipt(boolean isChecked);

    void checkDeletedContactsCount();

}
