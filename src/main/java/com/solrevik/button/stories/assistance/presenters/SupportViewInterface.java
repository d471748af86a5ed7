/*
 * Defines the callbacks a presenter uses to push results back to the support screen: conversation,
 * member and message updates, draft text for the edit field, search results, snack bar messages,
 * keyboard requests and connection state. Message and search updates arrive as a
 * SupportPresenter.MessagesObject.
 */
package com.solrevik.button.stories.assistance.presenters;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;

import java.util.List;

public interface SupportViewInterface {

	/**
	 * No-op view whose every method has an empty body; results delivered to it are dropped.
	 */
	SupportViewInterface NONE = new SupportViewInterface() {

		@Override
		public void showSnackBar(int resId) {

		}

		@Override
		public void updateScreen() {

		}

		@Override
		public void conversationItemUpdated(ConversationItem conversationItem) {

		}

		@Override
		public void conversationUsersUpdated(List<CombinedContact> conversationUsers) {

		}

		@Override
		public void conversationMessagesUpdated(SupportPresenter.MessagesObject messagesObject) {

		}

		@Override
		public void updateEditField(MessageItem draftMessage) {

		}

		@Override
		public void searchItemsUpdated(SupportPresenter.MessagesObject messagesObject) {

		}

		@Override
		public void openKeyboard() {

		}

		@Override
		public void setConnectState(int connectState) {

		}

	};

	void showSnackBar(int resId);

	void updateScreen();

	void conversationItemUpdated(ConversationItem conversationItem);

	void conversationUsersUpdated(List<CombinedContact> conversationUsers);

	void conversationMessagesUpdated(SupportPresenter.MessagesObject messagesObject);

	void updateEditField(MessageItem draftMessage);

	void searchItemsUpdated(SupportPresenter.MessagesObject messagesObject);

	void openKeyboard();

	void setConnectState(int connectState);
}
