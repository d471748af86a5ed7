/*
 * Declares what a conversation list screen calls on its presenter. It covers attach and detach
 * around a view, setting search text and refreshing, checking whether the search-users link is
 * needed, three ways to open a conversation, and muting. NONE ignores every call, so a screen can
 * hold it when no presenter is bound.
 */
package com.solrevik.button.stories.conversation.presenters.conversationlist;

import android.content.Context;

import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;

public interface ConversationListPresenterInterface {

    ConversationListPresenterInterface NONE = new ConversationListPresenterInterface() {
        @Override
        public void attach(Context appContext, ConversationListPresenterView view) {

        }

        @Override
        public void detach() {

        }

        @Override
        public void update() {


        }

        @Override
        public void newSearchText(String newText) {

        }

        @Override
        public void checkIfSearchUsersLinkNeeded() {

        }

        @Override
        public void openConversation(MessageItem messageItem, String currentSearch) {

        }

        @Override
        public void openConversation(ConversationItem conversation, String search, int scrollPosition) {

        }

        @Override
        public void openConversation(UserItem userItem, String search, int scrollPosition) {

        }


        @Override
        public void mute(boolean mute, int muteExp, ConversationItem conversationItem) {

        }

    };

    /**
     * Binds the view that will receive list updates, link state, progress and snackbars.
     */
    void attach(Context context, ConversationListPresenterView view);

    void detach();

    void update();

    void newSearchText(String searchText);

    void checkIfSearchUsersLinkNeeded();

    /**
     * Opening from a message hit takes only the search text. The two overloads below also take a
     * scroll position.
     */
    void openConversation(MessageItem messageItem, String search);

    void openConversation(ConversationItem conversation, String search, int position);

    /**
     * Opens by user rather than by conversation, so an implementation has to find or make the
     * matching conversation.
     */
    void openConversation(UserItem userItem, String search, int position);

    void mute(boolean mute, int muteExp, ConversationItem conversationItem);
}
