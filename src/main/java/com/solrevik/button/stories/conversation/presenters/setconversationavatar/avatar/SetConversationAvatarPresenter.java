/*
 * Contract for the set-avatar presenter: attach a context and a SetConversationAvatarView, set and
 * read edit mode, start an avatar upload, load a conversation for display, or remove the avatar,
 * each keyed by conversation id.
 */
package com.solrevik.button.stories.conversation.presenters.setconversationavatar.avatar;

import android.content.Context;
import android.content.Intent;

public interface SetConversationAvatarPresenter {

    /**
     * Inert instance: every method does nothing and isEditable reports false, so callers can hold
     * it instead of null.
     */
    SetConversationAvatarPresenter EMPTY = new SetConversationAvatarPresenter() {
        @Override
        public void attach(Context context, SetConversationAvatarView avatarView) {
        }

        @Override
        public void detach() {
        }

        @Override
        public void setEditable(boolean isEditable) {
        }

        @Override
        public boolean isEditable() {
            return false;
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

    void attach(Context context, SetConversationAvatarView avatarView);

    void detach();

    void setEditable(boolean isEditable);

    /**
     * Lets callers read edit mode back, which AvatarState does not offer.
     */
    boolean isEditable();

    void updateAvatar(Intent intent, long conversationId);

    void loadConversation(long conversationId);

    void removeAvatar(long conversationId);
}
