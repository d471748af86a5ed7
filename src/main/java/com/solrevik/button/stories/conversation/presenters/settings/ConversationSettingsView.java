/*
 * Lists what a conversation settings presenter can tell its screen: progress with a message
 * resource, the loaded conversation, the member contacts paired with member records, messages by
 * resource id or text, and a general refresh.
 */
package com.solrevik.button.stories.conversation.presenters.settings;

import android.util.Pair;

import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.CombinedContact;

import java.util.List;

public interface ConversationSettingsView {
    /**
     * A no-op view that presenters hold while no screen is attached, so late results need no null
     * checks.
     */
    ConversationSettingsView EMPTY = new ConversationSettingsView() {
        @Override
        public void showProgress(int messageResource) {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void refresh() {

        }

        @Override
        public void showConversation(ConversationItem conversationItem) {

        }

        @Override
        public void showMessage(int resId) {

        }

        @Override
        public void showUsers(Pair<List<CombinedContact>, List<ConversationUserItem>> pair) {

        }

        @Override
        public void showMessage(String message) {

        }
    };

    void showProgress(int messageResource);

    /**
     * The first list holds contacts for display and the second the raw member records; the two
     * need not be the same length.
     */
    void showUsers(Pair<List<CombinedContact>, List<ConversationUserItem>> pair);

    void showConversation(ConversationItem conversationItem);

    void hideProgress();

    void showMessage(int resId);

    void showMessage(String message);

    void refresh();
}
