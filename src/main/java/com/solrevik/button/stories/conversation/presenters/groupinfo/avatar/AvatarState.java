/*
 * Contract for an avatar presenter that a screen attaches with a context and an AvatarView,
 * detaches when done, and drives through edit-mode, upload, reload and remove calls keyed by
 * conversation id.
 */
package com.solrevik.button.stories.conversation.presenters.groupinfo.avatar;

import android.content.Context;
import android.content.Intent;

public interface AvatarState {

    /**
     * Instance whose every method does nothing, usable where a state object is required but none
     * is set.
     */
    AvatarState EMPTY = new AvatarState() {
        @Override
        public void attach(Context context, AvatarView avatarView) {
        }

        @Override
        public void detach() {
        }

        @Override
        public void setEditable(boolean isEditable) {
        }

        @Override
        public void updateAvatar(Intent intent, long conversationId) {
        }

        @Override
        public void loadConversation(long conversationId) {
        }

        @Override
        public void removeAvatar(long conversationId) {
        }
    };

    void attach(Context context, AvatarView avatarView);

    void detach();

    void setEditable(boolean isEditable);

    void updateAvatar(Intent intent, long conversationId);

    void loadConversation(long conversationId);

    void removeAvatar(long conversationId);
}
