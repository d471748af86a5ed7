/*
 * Callbacks the set-avatar presenter drives: progress, errors given as string resource ids, the
 * loaded conversation, edit mode, and avatar-change notices.
 */
package com.solrevik.button.stories.conversation.presenters.setconversationavatar.avatar;

import com.solrevik.button.db.model.ConversationItem;

public interface SetConversationAvatarView {

    void showProgress();

    void hideProgress();

    void showError(int messageId);

    void showConversation(ConversationItem conversation);

    void setEditable(boolean editable);

    void onAvatarChanged();
}
