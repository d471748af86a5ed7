/*
 * Declares the presenter contract for a conversation's settings screen. Callers attach a view for
 * a conversation id, load the conversation, mute it or show mute choices, and detach. A do-nothing
 * instance can be used wherever no real presenter is set.
 */
package com.solrevik.button.stories.conversation.presenters.settings;

import android.content.Context;

import com.solrevik.button.MainActivity;
import com.solrevik.button.db.model.ConversationItem;

public interface SettingsPresenter {

    /**
     * Null-object presenter: every call does nothing, getConversation returns null and
     * getConversationId returns 0, so holders need no null checks.
     */
    SettingsPresenter EMPTY = new SettingsPresenter() {
        @Override
        public void attach(Context appContext, long conversationId, SettingsView view) {

        }

        @Override
        public void mute(boolean isMuted, int muteExpires) {

        }

        @Override
        public void showMuteMenu(MainActivity mainActivity) {

        }

        @Override
        public void load(long conversationId) {

        }


        @Override
        public ConversationItem getConversation() {
            return null;
        }

        @Override
        public void detach() {

        }

        @Override
        public long getConversationId() {
            return 0;
        }

    };

    void attach(Context appContext, long conversationId, SettingsView view);

    void mute(boolean isMuted, int muteExpires);

    void showMuteMenu(MainActivity mainActivity);

    void load(long conversationId);

    ConversationItem getConversation();

    void detach();

    long getConversationId();
}
