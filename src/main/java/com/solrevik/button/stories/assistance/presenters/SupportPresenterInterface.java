/*
 * Defines what a support-conversation presenter offers its view. attachView binds a Context, a
 * SupportViewInterface and a long id, and detachView takes only a Context. The other methods are
 * the inputs the view drives: loading the main user, conversation, members and messages, draft
 * handling, sending, search, typing notices, connecting and disconnecting assistance, and
 * forwarding selected messages. NONE implements every method with an empty body, so a field
 * holding it can be called without a null check and nothing happens.
 */
package com.solrevik.button.stories.assistance.presenters;

import android.content.Context;
import android.text.Editable;

import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.stories.conversation.adapters.ConversationMessageAdapter;

import java.util.ArrayList;

public interface SupportPresenterInterface {

	/**
	 * Stateless no-op instance; each override has an empty body, so every call on it returns at
	 * once with no effect.
	 */
	SupportPresenterInterface NONE = new SupportPresenterInterface() {

		@Override
		public void attachView(Context context, SupportViewInterface conversationFragment, long id) {

		}

		@Override
		public void detachView(Context context) {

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
		public void requestConversationMessages(ConversationMessageAdapter messagesAdapter, long[] removedTimestamps, long[] insertedTimestamps,
		                                        long[] updatedTimestamps, long[] deletedTimestamps) {

		}

		@Override
		public void checkTextInDraftMessage() {

		}

		@Override
		public void saveDraft(String msg) {

		}

		@Override
		public void send(Editable editable) {

		}

		@Override
		public void searchText(String query) {

		}

		@Override
		public void requestUpdateScreen(final ConversationMessageAdapter messagesAdapter) {

		}

		@Override
		public void connectAssistance() {

		}

		@Override
		public void disconnectAssistance() {

		}

		@Override
		public void startUserTyping() {

		}

		@Override
		public void stopUserTyping() {

		}

		@Override
		public void setSelectedMessages(ArrayList<Long> messages) {

		}

		@Override
		public void forwardPreparedMessages(long convId) {

		}

		@Override
		public void sendMessage(MessageItem message) {

		}
	};

	void attachView(Context context, SupportViewInterface conversationFragment, long id);

	void detachView(Context context);

	void requestMainUser();

	void requestConversationItem();

	void requestConversationUsers();

	/**
	 * The adapter is passed along with four separate timestamp arrays, one for each change kind
	 * (removed, inserted, updated, deleted), rather than a single combined list.
	 */
	void requestConversationMessages(ConversationMessageAdapter messagesAdapter, long[] removedTimestamps, long[] insertedTimestamps, long[] updatedTimestamps, long[] deletedTimestamps);

	void requestUpdateScreen(ConversationMessageAdapter messagesAdapter);

	void connectAssistance();

	void disconnectAssistance();

	void searchText(String query);

	void startUserTyping();

	void stopUserTyping();

	void saveDraft(String msg);

	void checkTextInDraftMessage();

	void send(Editable editable);

	void setSelectedMessages(ArrayList<Long> messageItemList);

	void forwardPreparedMessages(long convId);

	void sendMessage(MessageItem messageItem);
}
