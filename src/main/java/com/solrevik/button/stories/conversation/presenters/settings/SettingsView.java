/*
 * Declares the callbacks a settings presenter uses to update the screen: showing or hiding
 * progress, messages as text or as a string resource, the loaded conversation and participant, and
 * a refresh request.
 */
package com.solrevik.button.stories.conversation.presenters.settings;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;

public interface SettingsView {
    /**
     * Do-nothing view. The presenter starts with it and switches back to it on detach, so results
     * from background loads or delayed posts that arrive late are dropped.
     */
    SettingsView EMPTY = new SettingsView() {
        @Override
        public void showProgress(int muteMessageRes) {

        }

        @Override
        public void showMessage(String message) {

        }

        @Override
        public void showParticipant(CombinedContact combinedContact) {

        }

        @Override
        public void showConversation(ConversationItem conversationItem) {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void showMessageRes(int muted_unmuted_failed) {

        }

        @Override
        public void refresh() {

        }


    };

    void showProgress(int muteMessageRes);

    void showMessage(String message);

    void showParticipant(CombinedContact combinedContact);

    void showConversation(ConversationItem conversationItem);

    void hideProgress();

    void showMessageRes(int muted_unmuted_failed);

    void refresh();
}
