/*
 * Callbacks that a group avatar presenter drives on its screen: progress display, media button
 * visibility, avatar refresh, snackbar messages, screen updates and avatar update outcome notices.
 */
package com.solrevik.button.stories.conversation.presenters.groupinfo.avatar;

import com.solrevik.button.db.model.ConversationItem;

public interface AvatarPresenterView {

    void showProgress();

    void hideProgress();

    void setMediaButtonsVisible(boolean newMediaButtonsVisibleState);

    void updateAvatarView(ConversationItem conversationItem);

    void showSnackbar(int messageId);

    void updateScreen();

    void avatarUpdatedCorrect(long conversationId);

    void avatarUpdatedError();


}
