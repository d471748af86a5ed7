package com.solrevik.button.stories.conversation;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;
import com.solrevik.button.stories.friends.activities.AddUsersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * C2 as the program joins it, between two users of the chat stand-in: the app (user A) starts at the launcher and
 * its home connects to the chat server; user B's texts reach A, its home's Chats tab counts them, A opens the conversation as a notification or the
 * chats list does (Button with the conversation id) sees it in the list (B hears that it was read), and answers through the screen's editor and a touch on its send control. The
 * stand-in relays the answer to B, who marks it read; A's message then shows as read. An empty editor offers no send button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.conversationtext", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ConversationTextTest extends ChatStandTest {

    @Test
    public void textGoesBothWaysAndTheAnswerIsMarkedRead() throws Exception {
        stand.start();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        stand.signIn(a, b);
        stand.launch();
        addFriend(b); // B is in A's phone book: the chat offers its editor

        // B's texts arrive while A's home is open: its Chats tab counts each one
        TextView chatsBadge = ((TabLayout) content().getView().findViewById(R.id.bottom_bar)).getTabAt(0).getCustomView()
                .findViewById(android.R.id.text1);
        for (int i = 1; i <= 4; i++) {
            ObjectNode text = ChatStand.object().put("chat_id", "p2p_" + b.seq + "_" + a.seq).put("msg_id", "msg-b-0" + i);
            text.putArray("to").add(a.seq);
            text.putObject("message").put("type", "text").put("text", "Are you there " + i);
            b.request(5, text);
            String count = String.valueOf(i);
            await("the Chats badge counts " + i, () -> chatsBadge.getVisibility() == View.VISIBLE && count.equals(chatsBadge.getText().toString()));
        }

        // B writes to A; A opens the conversation, sees B's text, and answers
        ConversationFragment screen = openChatFrom(b, a, "Hello A");
        await("B sees its text read", () -> b.events.stream().anyMatch(e -> e.path("msg_type").asInt() == 9
                && "r".equals(e.path("status").asText()) && "msg-b-1".equals(e.path("msg_id").asText())));
        EditText editor = screen.getView().findViewById(R.id.inputText);
        View send = screen.getView().findViewById(R.id.send);
        editor.setText(" ");
        assertEquals("an empty text cannot be sent", View.GONE, send.getVisibility());
        editor.setText("Hi B");
        assertEquals(View.VISIBLE, send.getVisibility());
        stand.settle(1);
        SelfcareScreens.touch(send); // a finger on the shown send control
        await("B gets the answer", () -> b.event(5, "Hi B") != null);

        // B marks it read and A's message shows as read
        String answerId = b.event(5, "Hi B").path("msg_id").asText();
        b.request(9, ChatStand.object().put("msg_id", answerId).put("status", "r").put("author", a.seq));
        await("the answer marked read", () -> Integer.valueOf(7).equals(MessageItemStore.getMessageItemByKey(stand.app, answerId).getKind()));
    }

    /**
     * C2 share contact: the more panel's Share contact (its hint confirmed) opens the contact picker with A's friends;
     * a tap on B's row adds B: B's chip shows above the list and B's row reads as sent.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.sharecontact")
    public void contactToShareIsPickedInThePicker() throws Exception {
        stand.start();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        stand.signIn(a, b);
        stand.launch();
        addFriend(b);
        View view = openChatFrom(b, a, "Whose number?").getView();
        SelfcareScreens.touch(view.findViewById(R.id.more_keyboard));
        await("the more panel", () -> SelfcareScreens.withText(view, "Share contact") != null);
        SelfcareScreens.touch(SelfcareScreens.withText(view, "Share contact"));
        String ok = stand.app.getString(R.string.ok_continue);
        await("the hint", () -> SelfcareScreens.dialog() != null && SelfcareScreens.withText(SelfcareScreens.dialog(), ok) != null);
        SelfcareScreens.touch(SelfcareScreens.withText(SelfcareScreens.dialog(), ok));
        Intent[] started = new Intent[1];
        await("the contact picker", () -> {
            for (Intent next; started[0] == null && (next = shadowOf(stand.app).getNextStartedActivity()) != null; ) {
                if (AddUsersActivity.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            }
            return started[0] != null;
        });
        AddUsersActivity picker = Robolectric.buildActivity(AddUsersActivity.class, started[0]).setup().get();
        RecyclerView friends = picker.findViewById(R.id.users_list);
        await("B offered", () -> SelfcareScreens.withText(friends, "Bea") != null);
        SelfcareScreens.touch(SelfcareScreens.rowOf(SelfcareScreens.withText(friends, "Bea")));
        View chips = picker.findViewById(R.id.flow);
        await("B's chip and sent row", () -> SelfcareScreens.withText(chips, "Bea") != null
                && SelfcareScreens.rowOf(SelfcareScreens.withText(friends, "Bea")).findViewById(R.id.contact_sent).isShown());
    }
}
