package com.solrevik.button.stories.conversation;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaldatro.veon.R;
import com.solrevik.button.Button;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.stories.conversation.adapters.ConversationAdapter;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * C2 as the program joins it, between two users of the chat stand-in: the app (user A) starts at the launcher and
 * its home connects to the chat server; user B's text reaches A, A opens the conversation as a notification or the
 * chats list does (Button with the conversation id) sees it in the list, and answers through the screen's editor and send button. The
 * stand-in relays the answer to B, who marks it read; A's message then shows as read. An empty editor offers no send button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.conversationtext")
@LooperMode(LooperMode.Mode.PAUSED)
public class ConversationTextTest {

    private final ChatStand stand = new ChatStand();

    @BeforeClass
    public static void beforeClass() {
        ChatStand.beforeClass();
    }

    @AfterClass
    public static void afterClass() {
        ChatStand.afterClass();
    }

    @After
    public void tearDown() throws Exception {
        stand.stop();
    }

    @Test
    public void textGoesBothWaysAndTheAnswerIsMarkedRead() throws Exception {
        stand.start();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        stand.signIn(a, b);
        stand.launch();

        // B writes to A
        String chatId = "p2p_" + b.seq + "_" + a.seq;
        ObjectNode hello = ChatStand.object().put("chat_id", chatId).put("msg_id", "msg-b-1");
        hello.putArray("to").add(a.seq);
        hello.putObject("message").put("type", "text").put("text", "Hello A");
        b.request(5, hello);
        stand.await(() -> MessageItemStore.getMessageItemByKey(stand.app, "msg-b-1") != null);
        ConversationItem conversation = ConversationStore.getConversationByUserKey(stand.app, chatId);
        assertNotNull(conversation);

        // A opens the conversation, sees B's text, and answers
        stand.home.newIntent(new Intent(stand.app, Button.class).putExtra("EXTRA_CONVERSATION_ID", conversation.getId()));
        stand.settle(20);
        Fragment screen = stand.home.get().getSupportFragmentManager().findFragmentById(R.id.main_content_place);
        assertTrue(String.valueOf(screen), screen instanceof ConversationFragment);
        stand.await(() -> shows(screen, "Hello A"));
        EditText editor = screen.getView().findViewById(R.id.inputText);
        View send = screen.getView().findViewById(R.id.send);
        editor.setText(" ");
        assertEquals("an empty text cannot be sent", View.GONE, send.getVisibility());
        editor.setText("Hi B");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        stand.await(() -> b.event(5, "Hi B") != null);

        // B marks it read and A's message shows as read
        String answerId = b.event(5, "Hi B").path("msg_id").asText();
        b.request(9, ChatStand.object().put("msg_id", answerId).put("status", "r").put("author", a.seq));
        stand.await(() -> Integer.valueOf(7).equals(MessageItemStore.getMessageItemByKey(stand.app, answerId).getKind()));
    }

    /** Whether the conversation's message list holds a message with this text. */
    private static boolean shows(Fragment screen, String text) {
        RecyclerView list = screen.getView().findViewById(R.id.messages_list);
        ConversationAdapter adapter = (ConversationAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            MessageItem item = adapter.getMessageItem(i);
            if (item != null && text.equals(item.getText())) return true;
        }
        return false;
    }
}
