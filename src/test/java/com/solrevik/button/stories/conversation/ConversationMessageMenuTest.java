package com.solrevik.button.stories.conversation;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;
import com.solrevik.button.stories.share.SelectConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import android.support.v4.view.ViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C2's message menu as the program joins it, in a 360x800 window: a long press on a message in A's conversation opens the selection's
 * action bar. Forward opens the program's conversation picker, where A picks the chat with C; the message goes to C
 * through the chat stand-in. Delete takes the message out of the conversation. A message the server failed to take
 * offers resend, which sends it again. (This version's menu has no copy.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.conversationmessagemenu", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ConversationMessageMenuTest extends ChatStandTest {

    @Test
    public void longPressForwardsDeletesAndResends() throws Exception {
        stand.start();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        ChatStand.Peer c = stand.signUp("+390000000003").login();
        c.name = "Cleo";
        stand.signIn(a, b, c);
        addFriend(b);
        addFriend(c);
        stand.launch();

        // C's chat with A, then B's text that A opens
        String chatWithC = "p2p_" + c.seq + "_" + a.seq;
        ObjectNode hi = ChatStand.object().put("chat_id", chatWithC).put("msg_id", "msg-c-1");
        hi.putArray("to").add(a.seq);
        hi.putObject("message").put("type", "text").put("text", "Hi from C");
        c.request(5, hi);
        await("C's text stored", () -> MessageItemStore.getMessageItemByKey(stand.app, "msg-c-1") != null);
        ConversationItem withC = ConversationStore.getConversationByUserKey(stand.app, chatWithC);
        ConversationFragment screen = openChatFrom(b, a, "Pass this on");

        // a long press on B's text, then forward: the picker lists the chat with C; A picks it
        longPress(screen, "Pass this on");
        tapAction(R.id.forward);
        ShadowActivity home = shadowOf(stand.home.get());
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        await("the conversation picker", () -> (pick[0] = home.getNextStartedActivityForResult()) != null);
        assertEquals(SelectConversationActivity.class.getName(), pick[0].intent.getComponent().getClassName());
        ActivityController<SelectConversationActivity> picker = Robolectric.buildActivity(SelectConversationActivity.class, pick[0].intent).setup();
        RecyclerView recent = (RecyclerView) ((ViewPager) picker.get().findViewById(R.id.view_pager)).getChildAt(0);
        int[] row = {-1};
        await("the chat with C listed", () -> {
            for (int i = 0; i < recent.getAdapter().getItemCount(); i++) {
                if (recent.getAdapter().getItemId(i) == withC.getId() && recent.findViewHolderForAdapterPosition(i) != null) row[0] = i;
            }
            return row[0] >= 0;
        });
        stand.settle(1);
        SelfcareScreens.touch(recent.findViewHolderForAdapterPosition(row[0]).itemView.findViewById(R.id.root_conversation));
        assertTrue(picker.get().isFinishing());
        home.receiveResult(pick[0].intent, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        stand.home.pause().resume();
        await("C gets the forwarded text", () -> c.event(5, "Pass this on") != null);

        // a long press on it again, then delete: it leaves the conversation
        longPress(screen, "Pass this on");
        tapAction(R.id.delete);
        await("the text deleted", () -> shown(screen, "Pass this on") == null);

        // A's answer fails at the server; a long press on it offers resend, which brings it to B
        stand.chat.refuseMessages(1);
        ((EditText) screen.getView().findViewById(R.id.inputText)).setText("Once more");
        // the forward's snackbar lies over the send control until it goes
        await("the snackbar gone", () -> SelfcareScreens.withText(screen.getView().getRootView(), "Messages forwarded") == null);
        SelfcareScreens.touch(screen.getView().findViewById(R.id.send));
        await("the answer failed", () -> shown(screen, "Once more") != null && Integer.valueOf(3).equals(shown(screen, "Once more").getState()));
        longPress(screen, "Once more");
        tapAction(R.id.resend);
        await("B gets the resent answer", () -> b.event(5, "Once more") != null);
    }

    /** A long press on the message's row. */
    private void longPress(ConversationFragment screen, String text) throws Exception {
        RecyclerView list = screen.getView().findViewById(R.id.messages_list);
        View[] row = new View[1];
        await("the row of " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                RecyclerView.ViewHolder holder = list.getChildViewHolder(child);
                int position = holder.getAdapterPosition();
                if (position >= 0 && shown(screen, text) != null
                        && text.equals(((com.solrevik.button.stories.conversation.adapters.ConversationAdapter) list.getAdapter()).getMessageItem(position).getText())) {
                    row[0] = child;
                }
            }
            return row[0] != null;
        });
        assertTrue(row[0].performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
