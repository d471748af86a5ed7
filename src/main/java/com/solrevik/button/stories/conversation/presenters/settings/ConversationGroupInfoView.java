/*
 * Defines the callbacks a group-conversation settings screen receives: progress display,
 * conversation details, member lists and snackbar messages.
 */
package com.solrevik.button.stories.conversation.presenters.settings;

import android.support.v4.util.Pair;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;

import java.util.List;

public interface ConversationGroupInfoView {
    void updateScreen();

    void showProgress(int labelId);

    void hideProgress();

    void fillConversationInfo(ConversationItem conversationItem);

    void fillUsers(Pair<List<CombinedContact>, List<ConversationUserItem>> combinedContactListListPair);

    void showSnackbar(int stringId);

    void showSnackbar(String string);

    /**
     * Shared instance in which every method does nothing. It can stand in wherever a view
     * reference must be non-null but no screen is attached.
     */
    ConversationGroupInfoView NONE = new ConversationGroupInfoView() {

        @Override
        public void updateScreen() {
        }

        @Override
        public void showProgress(int labelId) {

        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void fillConversationInfo(ConversationItem conversationItem) {
        }

        @Override
        public void fillUsers(Pair<List<CombinedContact>, List<ConversationUserItem>> combinedContactListListPair) {
        }

        @Override
        public void showSnackbar(int stringId) {
        }

        @Override
        public void showSnackbar(String string) {
        }
    };
}
