/*
 * Declares what a support-conversation screen can ask of its presenter. The view is attached with
 * a context, a SupportViewInterface and a conversation id, and detached with a context. Between
 * those calls it can request users, messages and the conversation item, manage drafts and typing
 * state, send, forward and search messages, connect or disconnect assistance after a delay, and
 * read or set an integer state.
 */
package com.solrevik.button.stories.assistance.presenters.support;

import android.content.Context;
import android.text.Editable;

import com.solrevik.button.stories.conversation.adapters.ConversationMessageAdapter;

import java.util.ArrayList;

public interface SupportPresenterInterface
{
    void checkTextInDraftMessage();
    void stopUserTyping();
    void startUserTyping();
    void setState(int state);
    void setSelectedMessages(ArrayList<Long> selectedMessages);
    void searchText(String text);
    void saveDraft(String messageText);
    void requestMainUser();
    void requestConversationUsers();
    /**
     * The two author-id arrays and two message-id arrays are passed in together with the adapter
     * that will display the requested messages.
     */
    void requestConversationMessages(ConversationMessageAdapter conversationMessageAdapter, long[] firstAuthorsIds, long[] secondAuthorsIds, long[] firstMessagesIds, long[] secondMessagesIds);
    void requestConversationItem();
    void forwardPreparedMessages(long toConversationId);
    void detachView(Context context);
    void attachView(Context context, SupportViewInterface viewInteface, long conversationId);
    void onClicked(int action);
    void disconnectAssistanceDelayed();
    void connectAssistanceDelayed();
    void send(Editable messageText);
    void requestUpdateScreen(ConversationMessageAdapter adapter);
    void setConversationId(long conversationId);
    int getLastState();
    void initState();
}
