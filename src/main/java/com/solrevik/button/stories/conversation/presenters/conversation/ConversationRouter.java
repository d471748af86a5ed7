/*
 * Declares the callbacks a conversation presenter uses to report events to its screen. These cover
 * progress, contact sync, permissions, navigation to a conversation or message, contact and
 * user-number updates, delivery and send state, VeonOut load results and the screen's start and
 * stop. EMPTY is a shared implementation whose every method does nothing.
 */
package com.solrevik.button.stories.conversation.presenters.conversation;

import android.util.Pair;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;

import java.util.List;

/**
 * Callbacks the presenter uses to notify the view.
 */
public interface ConversationRouter {

    /**
     * No-op router, so code that holds a ConversationRouter can keep a non-null value and call it
     * without checks. Each override has an empty body, so every event sent here is dropped.
     */
    ConversationRouter EMPTY = new ConversationRouter() {
        @Override
        public void showProgress() {

        }

        @Override
        public void onNoContacts() {

        }

        @Override
        public void onSyncStarted() {

        }

        @Override
        public void onSyncFinished() {

        }

        @Override
        public void onPermissionNeeded() {

        }

        @Override
        public void onFirstLoad() {

        }

        @Override
        public void onMediaSaved() {

        }

        @Override
        public void onClose() {

        }

        @Override
        public void onPositionSelected(int position) {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void openConversation(long id) {

        }

        @Override
        public void openMessage(MessageItem message) {

        }

        @Override
        public void onDialogShown(ConversationItem item) {

        }

        @Override
        public void onVeonOutLoaded(ConversationPresenterImpl.ConversationData conversation) {

        }

        @Override
        public void onContactsUpdated(List<CombinedContact> contacts) {

        }

        @Override
        public void onUserSelected(List<Pair<String, String>> pairs, CombinedContact selectedUser) {

        }

        @Override
        public void onDeliveryToggled(boolean state) {

        }

        @Override
        public void onConversationRemoved(long cid) {

        }

        @Override
        public void onVeonOutError(ConversationPresenterImpl.ConversationData conversation) {

        }

        @Override
        public void setSendEnabled(boolean enabled) {

        }

        @Override
        public void setLoading(boolean isLoading) {

        }

        @Override
        public void onScreenStarted() {

        }

        @Override
        public void onScreenStopped() {

        }
    };

    /**
     * showProgress and hideProgress are separate calls, so an implementation has to pair them
     * itself. setLoading carries the same idea as a single boolean.
     */
    void showProgress();

    void onNoContacts();

    void onSyncStarted();

    void onSyncFinished();

    void onPermissionNeeded();

    void onFirstLoad();

    void onMediaSaved();

    void onClose();

    void onPositionSelected(int position);

    void hideProgress();

    void openConversation(long id);

    void openMessage(MessageItem message);

    void onDialogShown(ConversationItem item);

    /**
     * onVeonOutLoaded and onVeonOutError both receive the presenter's ConversationData, so the
     * router gets the same object whether the load succeeded or failed.
     */
    void onVeonOutLoaded(ConversationPresenterImpl.ConversationData conversation);

    void onContactsUpdated(List<CombinedContact> contacts);

    /**
     * Each pair is a two-string entry for selectedUser, in the same Pair<String, String> form the
     * new-call presenter uses for phone number entries.
     */
    void onUserSelected(List<Pair<String, String>> pairs, CombinedContact selectedUser);

    void onDeliveryToggled(boolean state);

    void onConversationRemoved(long cid);

    void onVeonOutError(ConversationPresenterImpl.ConversationData conversation);

    void setSendEnabled(boolean enabled);

    /**
     * The EMPTY implementation names this parameter isLoading.
     */
    void setLoading(boolean b);

    void onScreenStarted();

    void onScreenStopped();
}
