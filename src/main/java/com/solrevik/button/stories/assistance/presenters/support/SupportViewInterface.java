/*
 * Callbacks a support presenter uses to push results to its screen. They cover keyboard and
 * snackbar control, the connection state, the draft edit field, and refreshed messages,
 * conversation item, participants and search results.
 */
package com.solrevik.button.stories.assistance.presenters.support;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;

import java.util.List;

public interface SupportViewInterface
{
    void openKeyboard();
    void closeKeyboard();
    void showSnackBar(int resID);
    void setConnectState(int connectState);
    void updateEditField(MessageItem message);
    void updateScreen();
    void conversationMessagesUpdated(SupportPresenter.MessagesObject messagesObject);
    void conversationItemUpdated(ConversationItem conversationItem);
    void conversationUsersUpdated(List<CombinedContact> contacts);
    void searchItemsUpdated(SupportPresenter.MessagesObject messagesObject);
}
