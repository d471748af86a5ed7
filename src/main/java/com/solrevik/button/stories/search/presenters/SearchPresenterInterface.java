/*
 * Contract the search screen calls into: attach with a view, feed queries through search, report
 * the active tab through setState, route taps through the open methods, and detach when done. NONE
 * can be held in place of null; every method in it does nothing, and getState reports CHATS.
 */
package com.solrevik.button.stories.search.presenters;

import android.content.Context;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;

public interface SearchPresenterInterface {
  void attach(Context context, SearchPresenterView view);

  void search(String search);

  int getState();

  /**
   * Takes one of SearchPresenter's CHATS, CONTACTS or PEOPLE values.
   */
  void setState(int state);

  void openCombinedContactPage(CombinedContact combinedContact);

  /**
   * The three overloads open a conversation from a message hit, a conversation hit or a user.
   * lastSearch is passed along in the navigation event.
   */
  void openConversation(MessageItem messageItem, String lastSearch);

  void openConversation(ConversationItem conversationItem, String lastSearch);

  void openConversation(UserItem userItem, String lastSearch);

  void openUserPage(UserItem userItem);

  void detach();

  SearchPresenterInterface NONE =
      new SearchPresenterInterface() {
        @Override
        public void attach(Context context, SearchPresenterView view) {}

        @Override
        public void search(String search) {}

        @Override
        public int getState() {
          return SearchPresenter.CHATS;
        }

        @Override
        public void setState(int state) {}

        @Override
        public void openCombinedContactPage(CombinedContact combinedContact) {}

        @Override
        public void openConversation(MessageItem messageItem, String lastSearch) {}

        @Override
        public void openConversation(ConversationItem conversationItem, String lastSearch) {}

        @Override
        public void openConversation(UserItem userItem, String lastSearch) {}

        @Override
        public void openUserPage(UserItem userItem) {}

        @Override
        public void detach() {}
      };
}
