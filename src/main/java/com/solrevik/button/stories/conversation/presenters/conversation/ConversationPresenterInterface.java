/*
 * Declares the operations a conversation screen calls on its presenter. The view is bound with
 * attachView together with a conversation id and unbound with detachView. In between, the screen
 * requests the main user, the conversation, its users and its messages. It also forwards drafts,
 * sends, searches, selections, forwards, calls, media starts and mute requests. NONE is a
 * null-object implementation that can be held in place of a real presenter.
 */
package com.solrevik.button.stories.conversation.presenters.conversation;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;

import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.stories.conversation.adapters.ConversationMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public interface ConversationPresenterInterface {

    /**
     * Every void method here ignores its arguments, and the two value-returning methods give 0, so
     * a holder can call NONE without null checks.
     */
    ConversationPresenterInterface NONE = new ConversationPresenterInterface() {
        @Override
        public void attachView(Context appContext, ConversationViewInterface conversationViewInterface, long conversationId) {

        }

        @Override
        public void requestMainUser() {

        }

        @Override
        public void requestConversationItem() {

        }

        @Override
        public void requestConversationUsers() {

        }

        @Override
        public void requestConversationMessages(ConversationMessageAdapter messagesAdapter, long[] oldPagination, long[] oldScrollPosition, long[] loadedLinks, long[] messageLoaded) {

        }

        @Override
        public void checkTextInDraftMessage() {

        }

        @Override
        public void showMedia(Activity activity, long messageId) {

        }

        @Override
        public void saveDraft(String draft) {

        }

        @Override
        public void send(Editable editable) {

        }

        @Override
        public void shareContacts(List<String> shareContacts) {

        }

        @Override
        public void selectedMessages(ArrayList<Long> selectedMessageIds) {

        }

        @Override
        public void forwardPreparedMessages(long conversationId) {

        }

        @Override
        public void selectCall(UserItem userItem) {

        }

        @Override
        public void onClicked(int clickedId) {

        }

        @Override
        public void setUsers(List<String> newUsers) {

        }

        @Override
        public void initState() {

        }

        @Override
        public void setState(int newState) {

        }

        // The 0 is fixed. setState on NONE stores nothing, so this value never changes.
        @Override
        public int getLastState() {
            return 0;
        }

        @Override
        public long ensureConversation() {
            // The 0 comes from no lookup or creation. It is only a default.
            return 0;
        }

        @Override
        public void searchText(String text, long conversationId) {

        }

        @Override
        public void resetSearch() {

        }

        @Override
        public void requestUpdateScreen(ConversationMessageAdapter messagesAdapter) {

        }

        @Override
        public void mute(boolean mute, int muteExp, ConversationItem conversationItem) {

        }

        @Override
        public void startVideoConversation(Uri videoUri, final String caption) {

        }

        @Override
        public void startImageConversation(Uri imageUri, final String caption) {

        }


        @Override
        public void detachView(Context application) {

        }
    };

    /**
     * Takes the context, the view to call back and the conversation id in one call. detachView,
     * declared below, is the matching teardown.
     */
    void attachView(Context application, ConversationViewInterface conversationViewInterface, long conversationId);

    void requestMainUser();

    void requestConversationItem();

    void requestConversationUsers();

    /**
     * Besides the adapter, this takes four long arrays for pagination, scroll position, loaded
     * links and loaded messages. The NONE implementation names the last one messageLoaded.
     */
    void requestConversationMessages(ConversationMessageAdapter messagesAdapter, long[] oldPagination, long[] oldScrollPosition, long[] loadedLinks, long[] messagesLoaded);

    void checkTextInDraftMessage();

    void showMedia(Activity activity, long messageItemId);

    void saveDraft(String draft);

    void send(Editable editable);

    void shareContacts(List<String> shareContacts);

    /**
     * Takes a mutable ArrayList of message ids rather than a general List.
     */
    void selectedMessages(ArrayList<Long> ids);

    void forwardPreparedMessages(long conversationId);

    void selectCall(UserItem userItem);

    void onClicked(int id);

    void setUsers(List<String> usersSequences);

    void initState();

    void setState(int state);

    int getLastState();

    long ensureConversation();

    void resetSearch();

    void requestUpdateScreen(ConversationMessageAdapter messagesAdapter);

    /**
     * The final modifier on caption here and in startImageConversation does not bind implementers,
     * since Java ignores final on interface parameters.
     */
    void startVideoConversation(Uri videoUri, final String caption);

    void startImageConversation(Uri imageUri, final String caption);


    void detachView(Context appContext);

    void searchText(String text, long conversationId);

    /**
     * Takes the target state, an int expiry and the conversation item itself rather than its id.
     */
    void mute(boolean mute, int muteExp, ConversationItem conversationItem);
}
