/*
 * Declares the callbacks a conversation presenter uses to push results to the screen. These cover
 * conversation and user updates, message and search results wrapped in
 * ConversationPresenter.MessagesObject, the draft text, snackbars, a sent notice and starting a
 * call. Others switch between the keyboard, emoji, media, audio and share-contact panels. NONE
 * implements every callback as a no-op, so it can stand in for a view that is not attached.
 */
package com.solrevik.button.stories.conversation.presenters.conversation;

import android.support.v4.util.Pair;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;

import java.util.List;

public interface ConversationViewInterface {

    ConversationViewInterface NONE = new ConversationViewInterface() {
        @Override
        public void conversationItemUpdated(ConversationItem item) {

        }

        @Override
        public void updateEditField(MessageItem draftMessage) {

        }

        @Override
        public void openKeyboard() {

        }

        @Override
        public void closeKeyboard() {

        }

        // Message updates and search results arrive as the same MessagesObject type. A view tells
        // them apart only by which callback is invoked.
        @Override
        public void conversationMessagesUpdated(ConversationPresenter.MessagesObject messagesObject) {

        }

        @Override
        public void conversationUsersUpdated(List<CombinedContact> combinedContacts) {

        }

        // messageRes is a string resource id, not display text.
        @Override
        public void showSnackBar(int messageRes) {

        }

        @Override
        public void messageSent(long conversationId) {

        }

        // Receives a display name, a list of string pairs and the main user.
        @Override
        public void call(String name, List<Pair<String, String>> pairs, UserItem mainUser) {

        }

        @Override
        public void showCameraSelector() {

        }

        @Override
        public void showShareContactKeyboard() {

        }

        @Override
        public void showMediaKeyboard() {

        }

        @Override
        public void openEmojiKeyboard() {

        }

        @Override
        public void showAudioKeyboard() {

        }

        @Override
        public void hideAllKeyboard() {

        }

        @Override
        public void updateScreen() {

        }

        @Override
        public void searchItemsUpdated(ConversationPresenter.MessagesObject messagesObject) {

        }
    };

    void conversationItemUpdated(ConversationItem item);

    void updateEditField(MessageItem draftMessage);

    void openKeyboard();

    void closeKeyboard();

    void conversationMessagesUpdated(ConversationPresenter.MessagesObject messagesObject);

    void showSnackBar(int messageRes);

    void conversationUsersUpdated(List<CombinedContact> contacts);

    void messageSent(long conversationId);

    void call(String name, List<Pair<String, String>> pairs, UserItem mainUser);

    void showCameraSelector();

    void showShareContactKeyboard();

    void showMediaKeyboard();

    void openEmojiKeyboard();

    void showAudioKeyboard();

    void hideAllKeyboard();

    /**
     * Takes no data, so a view handling it must refresh from state it already holds.
     */
    void updateScreen();

    void searchItemsUpdated(ConversationPresenter.MessagesObject messagesObject);
}
