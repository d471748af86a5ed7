/*
 * Callbacks a presenter uses to drive the avatar screen: progress on and off, an error given as a
 * string resource id, the loaded conversation, edit mode, and a signal that the avatar changed.
 */
package com.solrevik.button.stories.conversation.presenters.groupinfo.avatar;

import com.solrevik.button.db.model.ConversationItem;

public interface AvatarView {

    /**
     * Do-nothing view that GroupAvatarPresenterImpl holds before attach and after detach, so its
     * calls need no null checks.
     */
    AvatarView EMPTY = new AvatarView() {
        @Override
        public void setEditable(boolean editable) {
        }

        @Override
        public void showConversation(ConversationItem conversation) {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void showError(int messageId) {
        }

        @Override
        public void onAvatarChanged() {
        }
    };

    void showProgress();

    void hideProgress();

    void showError(int messageId);

    void showConversation(ConversationItem conversation);

    void setEditable(boolean editable);

    void onAvatarChanged();
}
