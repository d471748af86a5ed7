package com.solrevik.button.db;

import android.app.Application;

import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemObservables;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solvarel.common.android.di.SharedPreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Messages in the app's database as the chat connection stores them: one that another user sent
 * counts for the Chats badge, and one the user wrote waits in the send queue of its conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageStoreTest {

    private static MessageItem message(long conversationId, long senderId, int state) {
        MessageItem message = new MessageItem();
        message.setConversationId(conversationId);
        message.setSenderUserId(senderId);
        message.setType(0);
        message.setState(state);
        message.setText("hello");
        return message;
    }

    @Test
    public void receivedMessageIsUnreadAndWrittenOneIsQueued() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesStore prefs = new SharedPreferencesStore(app, "test");
        prefs.putLong("com.solrevik.button.pref.MAIN_USER_ID", 1L);
        PreferencesHolder.init(prefs);

        ConversationItem conversation = new ConversationItem();
        conversation.setVisibleInChatList(true);
        long conversationId = ConversationStore.insertConversation(app, conversation);

        MessageItemStore.insertMessageItem(app, message(conversationId, 2L, 5));
        long writtenId = MessageItemStore.insertMessageItem(app, message(conversationId, 1L, 6));

        assertEquals(1, (int) MessageItemObservables.observeTotalUnreadCount(app, false).toBlocking().first());

        List<MessageItem> pending = MessageItemStore.getPendingMessages(app, conversationId);
        assertEquals(1, pending.size());
        assertEquals(writtenId, (long) pending.get(0).getId());
        assertEquals("hello", pending.get(0).getText());
    }
}
