/*
 * Declares the operations a conversation screen exposes. They cover setup through initialize and
 * attach, sending text, files, images and GIF drafts, message selection and deletion, read
 * marking, status and typing display, and plain UI actions such as scrolling, copying and hiding
 * the keyboard. EMPTY implements every method as a no-op, and its two getters return 0.
 */
package com.solrevik.button.stories.conversation.presenters.conversation;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;

import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.stories.conversation.adapters.ConversationAdapter;
import com.solrevik.button.stories.conversation.gif.CachedGif;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface ConversationView {

    /**
     * Null-object view. Every void method ignores its arguments, and getSelectedCount and
     * getMessageLimit both return 0. Code that reads these through EMPTY therefore sees zero
     * selected messages and a zero limit.
     */
    ConversationView EMPTY = new ConversationView() {
        @Override
        public void clearText() {

        }

        @Override
        public void setUnreadCount(int count) {

        }

        @Override
        public void setSelectedMessageId(long msgId) {

        }

        @Override
        public void openContactDetails(Activity activity, long userId) {

        }

        @Override
        public void initialize(Context context) {

        }

        // EMPTY also ignores postInit, so that runnable never runs when attach goes through the
        // no-op view.
        @Override
        public void attach(Context context, ConversationRouter router,
                           long conversationId, Runnable postInit) {

        }

        @Override
        public void sendFile(Uri fileUri, String mimetype) {

        }

        @Override
        public void setDraftText(Editable text) {

        }

        @Override
        public void setGifDraft(Editable text, CachedGif gif) {

        }

        @Override
        public void updateDraft(Editable text, boolean force) {

        }

        @Override
        public void showMessage(MessageItem item) {

        }

        @Override
        public void showRecipient(UserItem recipient) {

        }

        @Override
        public void setAdapter(ConversationAdapter adapter) {

        }

        @Override
        public void setMessageSelection(ConversationAdapter conversationAdapter, long[] unreadMessages, long[] msgIds, long[] errors, long[] messages) {

        }

        @Override
        public void setTitle(String name) {

        }

        @Override
        public void sendMessageWithId(String msisdn, long cid) {

        }

        @Override
        public void showDialog(String id, String msisdn) {

        }

        @Override
        public void deleteMessages(ArrayList<Long> ids) {

        }

        @Override
        public void markRead(Collection<Long> message) {

        }

        @Override
        public void showNumbers(List<String> numbers) {

        }

        @Override
        public void showStatus(boolean deliveryEnabled, int smsCount, ConversationItem item) {

        }

        @Override
        public void hideKeyboard() {

        }

        @Override
        public void setTypingIndicator(int status) {

        }

        @Override
        public void sendImage(Uri imageUri, String text) {

        }

        @Override
        public void showError(String error) {

        }

        @Override
        public void copyText(String text) {

        }

        @Override
        public void refresh() {

        }

        @Override
        public void scrollToBottom() {

        }

        @Override
        public long getSelectedCount() {
            // Zero reports that no messages are selected while the no-op view is in place.
            return 0;
        }

        @Override
        public int getMessageLimit() {
            // Zero is returned here as well. Any caller that compares a count against this limit
            // gets 0 from EMPTY.
            return 0;
        }
    };

    void clearText();

    void setUnreadCount(int count);

    void setSelectedMessageId(long msgId);

    void openContactDetails(Activity activity, long userId);

    /**
     * initialize takes only a Context. attach also takes the router, the conversation id and a
     * Runnable.
     */
    void initialize(Context context);

    /**
     * attach is where a real view receives the ConversationRouter it reports to, the id of the
     * conversation to show, and a callback named postInit.
     */
    void attach(Context context, ConversationRouter router,
                long conversationId, Runnable postInit);

    void sendFile(Uri fileUri, String mimetype);

    void setDraftText(Editable text);

    void setGifDraft(Editable text, CachedGif gif);

    /**
     * Unlike setDraftText, this takes a force flag alongside the text.
     */
    void updateDraft(Editable text, boolean force);

    void showMessage(MessageItem item);

    void showRecipient(UserItem recipient);

    void setAdapter(ConversationAdapter adapter);

    /**
     * Selection state arrives as four parallel groups of message ids plus the adapter that
     * displays them. The EMPTY implementation labels the last three arrays msgIds, errors and
     * messages.
     */
    void setMessageSelection(ConversationAdapter conversationAdapter, long[] unreadMessages,
                             long[] toDelivery, long[] errorMessages, long[] deliveredMessages);

    void setTitle(String name);

    void sendMessageWithId(String msisdn, long cid);

    void showDialog(String id, String msisdn);

    /**
     * Ids arrive boxed in an ArrayList. markRead accepts any Collection<Long>.
     */
    void deleteMessages(ArrayList<Long> ids);

    void markRead(Collection<Long> message);

    void showNumbers(List<String> numbers);

    void showStatus(boolean deliveryEnabled, int smsCount, ConversationItem item);

    void hideKeyboard();

    void setTypingIndicator(int status);

    void sendImage(Uri imageUri, String text);

    void showError(String error);

    void copyText(String text);

    void refresh();

    void scrollToBottom();

    /**
     * Returns long, although the no-op view answers with the int literal 0.
     */
    long getSelectedCount();

    int getMessageLimit();

}
