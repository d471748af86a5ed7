package com.solrevik.button.stories.conversation;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.stories.conversation.activities.CreateConversationActivity;
import com.solrevik.button.stories.conversation.adapters.ConversationAdapter;
import com.solrevik.button.stories.conversation.fragments.ChatInfoFragment;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;
import com.solrevik.button.stories.friends.fragments.AddUsersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import ru.brivarix.feed_sdk.FeedTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C3's one-to-one chat info as the program joins it, touched as a user does in a 360x800 window: in the chat B's first
 * message made, A opens the chat's info from the conversation's title (its toolbar, B's name and its rows inside the
 * window), mutes the chat for an hour (the chat server takes it, the chat keeps it until an hour from now and the switch
 * shows it), searches the chat (the search field under the toolbar finds B's text), and makes a group from there: the
 * group creation opens with B picked, A names it and taps Next, adds C, and the group chat opens, which B hears of with
 * C in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.chatinfo", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatInfoTest extends ChatStandTest {

    @Test
    public void chatInfoMutesTheChatAndMakesAGroup() throws Exception {
        stand.start();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        ChatStand.Peer c = stand.signUp("+390000000003");
        c.name = "Cleo";
        stand.signIn(a, b, c);
        stand.launch();
        friend(b);
        friend(c);
        ConversationFragment conversation = openChatFrom(b, a, "Hello A");

        // the title opens the chat's info once the chat's member is shown
        TextView title = conversation.getView().findViewById(R.id.component_toolbar_title);
        await("B shown in the title", () -> "Bea".contentEquals(title.getText()));
        SelfcareScreens.touch(title);
        await("the chat info", () -> content() instanceof ChatInfoFragment && content().getView() != null);
        View info = content().getView();
        await("the chat and B loaded", () -> SelfcareScreens.withText(info, "New group with Bea") != null);
        stand.settle(1);
        FeedTestSupport.inWindowInOrder(info.findViewById(R.id.veon_toolbar), info.findViewById(R.id.name),
                info.findViewById(R.id.mute_layout), info.findViewById(R.id.search_chat), info.findViewById(R.id.clear),
                info.findViewById(R.id.new_group_chat));

        // A mutes the chat for an hour: the server takes it, the chat keeps it until an hour from now and the switch shows it
        SelfcareScreens.touch(SelfcareScreens.withText(info, "Mute conversation"));
        assertNotNull("no mute options", SelfcareScreens.dialog());
        long hourFromNow = System.currentTimeMillis() + 3_600_000L;
        SelfcareScreens.touch(SelfcareScreens.withText(SelfcareScreens.dialog(), "For 1 hour"));
        SwitchCompat muted = info.findViewById(R.id.mute_switcher);
        await("the switch on and the muting's progress gone", () -> muted.isChecked() && !info.findViewById(R.id.progress_bar).isShown());
        ConversationItem chat = ConversationStore.getConversationById(stand.app,
                conversation.getArguments().getLong("EXTRA_CONVERSATION_ID"));
        assertEquals("muted until an hour from now", hourFromNow, chat.getMuteUntil().getTime(), 60_000L);

        // A searches the chat from its info: the conversation opens with its search under the toolbar, which finds B's text
        SelfcareScreens.touch(SelfcareScreens.withText(info, "Search in chat"));
        await("the search", () -> content() instanceof ConversationFragment && content().getView() != null
                && content().getView().findViewById(R.id.search_layout).isShown());
        View search = content().getView();
        stand.settle(1);
        FeedTestSupport.inWindowInOrder(search.findViewById(R.id.veon_toolbar), search.findViewById(R.id.search_view),
                search.findViewById(R.id.messages_list));
        ((EditText) search.findViewById(R.id.search_view)).setText("Hello");
        ConversationAdapter found = (ConversationAdapter) ((RecyclerView) search.findViewById(R.id.messages_list)).getAdapter();
        await("B's text found", () -> found.getHighlights() != null && found.getHighlights().length == 1);

        // a group from the info: the creation opens with B picked, A names it and goes on to add C
        SelfcareScreens.touch(search.findViewById(R.id.component_toolbar_title));
        await("the chat info again", () -> content() instanceof ChatInfoFragment && content().getView() != null
                && SelfcareScreens.withText(content().getView(), "New group with Bea") != null);
        stand.settle(1);
        SelfcareScreens.touch(SelfcareScreens.withText(content().getView(), "New group with Bea"));
        Intent create = shadowOf(stand.home.get()).getNextStartedActivity();
        assertEquals(CreateConversationActivity.class.getName(), create.getComponent().getClassName());
        ActivityController<CreateConversationActivity> screen =
                Robolectric.buildActivity(CreateConversationActivity.class, create).setup();
        stand.settle(1);
        View naming = screen.get().getWindow().getDecorView();
        FeedTestSupport.inWindowInOrder(naming.findViewById(R.id.veon_toolbar), naming.findViewById(R.id.avatar_edit),
                naming.findViewById(R.id.conversation_name), naming.findViewById(R.id.letter_number));
        ((EditText) naming.findViewById(R.id.conversation_name)).setText("Trio");
        SelfcareScreens.touch(SelfcareScreens.withText(naming, "Next"));
        await("the members", () -> members(screen) instanceof AddUsersFragment && members(screen).getView() != null);
        await("C offered", () -> named(friends(screen), "Cleo") != null);
        named(friends(screen), "Cleo").performClick();
        Toolbar toolbar = members(screen).getView().findViewById(R.id.toolbar);
        await("done offered", () -> toolbar.getMenu().findItem(R.id.doneButton).isEnabled());
        toolbar.getMenu().performIdentifierAction(R.id.doneButton, 0);

        // the group chat opens in the home, and B hears of it with C in it
        await("the group opened", () -> shadowOf(stand.app).peekNextStartedActivity() != null);
        stand.home.newIntent(shadowOf(stand.app).getNextStartedActivity());
        await("the group's conversation", () -> content() instanceof ConversationFragment && content() != conversation
                && content() != null && content().getArguments().getLong("EXTRA_CONVERSATION_ID") != chat.getId());
        await("B hears of the group", () -> b.event(7, "Trio") != null);
        assertTrue(b.event(7, "Trio").path("users").toString().contains(c.seq));
    }

    /** The search's up and down arrows step between the matches of B's two texts, as the counter under the toolbar shows. */
    @Test
    @Config(instrumentedPackages = "sandbox.chatsearch")
    public void searchArrowsStepBetweenMatches() throws Exception {
        stand.start();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        stand.signIn(a, b);
        stand.launch();
        friend(b);
        ConversationFragment conversation = openChatFrom(b, a, "Hello A");
        ObjectNode again = ChatStand.object().put("chat_id", "p2p_" + b.seq + "_" + a.seq).put("msg_id", "msg-b-2");
        again.putArray("to").add(a.seq);
        again.putObject("message").put("type", "text").put("text", "Hello again");
        b.request(5, again);
        await("B's second text shown", () -> shown(conversation, "Hello again") != null);

        // A searches the chat from its info: both texts match, the last one is current
        TextView title = conversation.getView().findViewById(R.id.component_toolbar_title);
        await("B shown in the title", () -> "Bea".contentEquals(title.getText()));
        SelfcareScreens.touch(title);
        await("the chat info", () -> content() instanceof ChatInfoFragment && content().getView() != null
                && SelfcareScreens.withText(content().getView(), "Search in chat") != null);
        stand.settle(1);
        SelfcareScreens.touch(SelfcareScreens.withText(content().getView(), "Search in chat"));
        await("the search", () -> content() instanceof ConversationFragment && content().getView() != null
                && content().getView().findViewById(R.id.search_layout).isShown());
        View search = content().getView();
        stand.settle(1);
        ((EditText) search.findViewById(R.id.search_view)).setText("Hello");
        TextView counter = search.findViewById(R.id.search_counter);
        await("both texts found", () -> counter.isShown() && "2 of 2".contentEquals(counter.getText()));

        // up goes to the first match, down back to the second
        SelfcareScreens.touch(search.findViewById(R.id.search_up));
        await("the first match current", () -> "1 of 2".contentEquals(counter.getText()));
        SelfcareScreens.touch(search.findViewById(R.id.search_down));
        await("the second match current", () -> "2 of 2".contentEquals(counter.getText()));
    }

    /** B or C as A's friend, as the contacts sync and the state's friends list leave them. */
    private void friend(ChatStand.Peer peer) {
        peer.item.setUserState(1);
        UserStore.updateUserQuietly(stand.app, peer.item);
        CombinedContact contact = new CombinedContact();
        contact.setContact(peer.item);
        contact.setProfileId(peer.item.getId());
        contact.setStatus(1);
        contact.setFirstName(peer.name);
        contact.setDisplayName(peer.name);
        CombinedContacts.insertContact(stand.app, contact);
    }

    private static Fragment members(ActivityController<CreateConversationActivity> screen) {
        return screen.get().getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The members screen's friends list. */
    private static RecyclerView friends(ActivityController<CreateConversationActivity> screen) {
        return members(screen).getView().findViewById(R.id.users_list);
    }

    /** The shown list row with this name. */
    private static View named(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.name);
            if (shown != null && name.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
