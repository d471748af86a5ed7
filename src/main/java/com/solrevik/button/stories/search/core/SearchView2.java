/*
 * Contract between a search screen and its presenter. start must come first with a listener;
 * search, setMode and the open methods act on that session, and reset ends it. The open methods
 * take the item the user picked, and openConversation also takes the query that found it.
 */
package com.solrevik.button.stories.search.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;

public interface SearchView2 {
    /**
     * No-op implementation that a caller can hold instead of null before a real presenter is
     * attached.
     */
    SearchView2 EMPTY_VIEW = new SearchView2() {
        @Override
        public void start(Context context, @NonNull SearchListener listener) {
            // nothing to do
        }

        @Override
        public void reset() {
            // nothing to do
        }

        @Override
        public void setMode(int mode) {
            // nothing to do
        }

        @Override
        public void search(String query) {
            // nothing to do
        }

        @Override
        public void openConversation(ConversationItem conversation, String query) {
            // nothing to do
        }

        @Override
        public void openChat(CombinedContact contact) {
            // nothing to do
        }

        @Override
        public void openUser(UserItem user) {
            // nothing to do
        }
    };

    void start(Context context, @NonNull SearchListener listener);

    void reset();

    /**
     * Chooses which searches later queries run; SearchPresenter treats 2 as the combined local and
     * remote search.
     */
    void setMode(int mode);

    void search(String query);

    void openConversation(ConversationItem conversation, String query);

    void openChat(CombinedContact contact);

    void openUser(UserItem user);
}
