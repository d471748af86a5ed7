package com.solrevik.button.stories.conversation;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.Button;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.main.fragments.MainButtonFragment;
import com.solrevik.button.stories.conversation.activities.ChatActivity;
import com.solrevik.button.stories.conversation.activities.CreateConversationActivity;
import com.solrevik.button.stories.conversation.adapters.ConversationAdapter;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;
import com.solrevik.button.stories.conversation.fragments.ConversationGroupInfoFragment;
import com.solrevik.button.stories.friends.activities.AddUsersActivity;
import com.solrevik.button.stories.friends.activities.MapActivity;
import com.solrevik.button.stories.friends.fragments.AddUsersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import ru.brivarix.feed_sdk.FeedTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C3 as the program joins it, touched as a user does in a 360x800 window: the Chats tab's toolbar action opens the
 * new-chat screen (ChatActivity), where A picks B and writes; B gets the text and the conversation opens there. Then A
 * picks B and C in the new-chat screen (C found by typing, as the chat with B takes the screen once B is picked), and
 * its New group chat opens the group creation (CreateConversationActivity with the picked users); A names the group,
 * taps Next, sees the members (B and C, a group's least) and taps Create. The new conversation opens in the home and the
 * group goes to the chat server, where B hears of it: its name and its members; back on the Chats tab the group is
 * listed. A opens the group's info from the conversation's title (its rows inside the window), renames the group from
 * its name (the info shows the new one), removes C from C's row (the snackbar names C), adds D in the members picker
 * (the adding progress ends; B hears of each, A's own info shows the new members), mutes the group, searches the chat
 * from the info (the conversation opens with its search, shows A's own removal and addition once each, and finds B's
 * text) and leaves the group; B hears of each change but the mute, which the server takes for A alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.groupchat", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupChatTest extends ChatStandTest {

    @Test
    public void groupIsCreatedRenamedChangedAndLeft() throws Exception {
        stand.start();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        ChatStand.Peer c = stand.signUp("+390000000003");
        c.name = "Cleo";
        ChatStand.Peer d = stand.signUp("+390000000004");
        d.name = "Dora";
        stand.signIn(a, b, c, d);
        stand.launch();
        addFriend(d);
        addFriend(c);
        addFriend(b);

        // the Chats tab's toolbar action opens the new-chat screen
        ActivityController<ChatActivity> newChat = newChat();

        // A picks B: the chat with B opens below, A writes and B gets the text
        RecyclerView offered = newChat.get().findViewById(R.id.users_list);
        stand.await(() -> named(offered, "Bea") != null);
        SelfcareScreens.touch(named(offered, "Bea"));
        stand.await(() -> newChat.get().getSupportFragmentManager().findFragmentByTag("CHAT") != null);
        stand.settle(10);
        View chat = newChat.get().getSupportFragmentManager().findFragmentByTag("CHAT").getView();
        ((EditText) chat.findViewById(R.id.inputText)).setText("Hi B");
        stand.settle(1);
        SelfcareScreens.touch(chat.findViewById(R.id.send));
        stand.await(() -> b.event(5, "Hi B") != null);

        // the conversation with B opens in the screen and shows the text
        stand.await(() -> newChat.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof ConversationFragment
                && newChat.get().getSupportFragmentManager().findFragmentById(R.id.content).getView() != null);
        Fragment opened = newChat.get().getSupportFragmentManager().findFragmentById(R.id.content);
        stand.await(() -> shown(opened, "Hi B") != null);
        newChat.get().finish(); // A goes back to the home
        newChat.pause().stop().destroy();

        // A picks B and C in the new-chat screen: after B the screen shows the chat with B under the picked B, and
        // typing a name brings the friends back; the group button opens the group creation with both
        ActivityController<ChatActivity> pick = newChat();
        RecyclerView friends = pick.get().findViewById(R.id.users_list);
        stand.await(() -> named(friends, "Bea") != null);
        SelfcareScreens.touch(named(friends, "Bea"));
        stand.await(() -> pick.get().getSupportFragmentManager().findFragmentByTag("CHAT") != null);
        stand.settle(10);
        ViewGroup picked = pick.get().findViewById(R.id.flow);
        EditText typed = (EditText) picked.getChildAt(picked.getChildCount() - 1);
        assertTrue("the search field is hidden", typed.isShown() && typed.getHeight() > 0);
        typed.setText("Cle");
        stand.await(() -> named(friends, "Cleo") != null);
        SelfcareScreens.touch(named(friends, "Cleo"));
        stand.settle(10);
        assertEquals("B and C are picked", 3, picked.getChildCount());
        SelfcareScreens.touch(SelfcareScreens.withText(pick.get().getWindow().getDecorView(), "New group chat"));
        Intent create = shadowOf(pick.get()).getNextStartedActivity();
        assertEquals(CreateConversationActivity.class.getName(), create.getComponent().getClassName());
        pick.pause().stop();
        ActivityController<CreateConversationActivity> screen = Robolectric.buildActivity(CreateConversationActivity.class, create).setup();
        stand.settle(10);
        EditText name = screen.get().findViewById(R.id.conversation_name);
        assertNull(shownText(screen.get().getWindow().getDecorView(), "Creating chat...")); // nothing is being created yet
        // the name takes its 25 characters and no more: the counter stops at 0
        name.setText("A name of twenty-eight chars");
        assertEquals("A name of twenty-eight ch", name.getText().toString());
        assertEquals("0", ((TextView) screen.get().findViewById(R.id.letter_number)).getText().toString());
        name.setText("Team");
        SelfcareScreens.touch(SelfcareScreens.withText(screen.get().getWindow().getDecorView(), "Next"));
        stand.await(() -> content(screen) instanceof AddUsersFragment);
        stand.settle(10);
        SelfcareScreens.touch(SelfcareScreens.withText(screen.get().getWindow().getDecorView(), "Create"));

        // the group opens in the home, and B hears of it
        stand.await(() -> shadowOf(stand.app).peekNextStartedActivity() != null);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        stand.home.newIntent(shadowOf(stand.app).getNextStartedActivity());
        stand.settle(20);
        assertTrue(String.valueOf(content(stand.home.get())), content(stand.home.get()) instanceof ConversationFragment);
        stand.await(() -> b.event(7, "Team") != null);
        // its first lines say what A did, each in a row of its text's height
        View log = content(stand.home.get()).getView().findViewById(R.id.messages_list);
        String[] lines = {"You created the group and added 2 participants", "You added Bea to the group", "You added Cleo to the group"};
        stand.await(() -> SelfcareScreens.withText(log, lines[2]) != null);
        SelfcareScreens.readsInOrder(log, (Object[]) lines);
        for (String line : lines) {
            TextView row = (TextView) SelfcareScreens.withText(log, line);
            assertEquals(line, row.getLayout().getHeight() + row.getCompoundPaddingTop() + row.getCompoundPaddingBottom(), row.getHeight());
        }

        // back on the Chats tab the group is listed, and a touch on its name opens it again
        stand.home.get().onBackPressed();
        stand.await(() -> content(stand.home.get()) instanceof MainButtonFragment && content(stand.home.get()).getView() != null);
        View chats = content(stand.home.get()).getView();
        stand.await(() -> SelfcareScreens.withText(chats, "Team") != null);
        SelfcareScreens.touch(SelfcareScreens.withText(chats, "Team"));
        stand.await(() -> content(stand.home.get()) instanceof ConversationFragment && content(stand.home.get()).getView() != null);
        stand.settle(10);
        Fragment conversation = content(stand.home.get());
        assertTrue(b.event(7, "Team").path("users").toString().contains(a.seq));
        String team = b.event(7, "Team").path("users").toString();
        assertTrue(team, team.contains(b.seq) && team.contains(c.seq));

        // A opens the group's info from the conversation's title (its toolbar, name and rows inside the window) and
        // renames it from its name: B hears the new name and the info shows it
        SelfcareScreens.touch(conversation.getView().findViewById(R.id.component_toolbar_title));
        stand.await(() -> content(stand.home.get()) instanceof ConversationGroupInfoFragment && content(stand.home.get()).getView() != null
                && SelfcareScreens.withText(content(stand.home.get()).getView(), "Team") != null);
        stand.settle(10);
        Fragment info = content(stand.home.get());
        View screenOfInfo = info.getView();
        FeedTestSupport.inWindowInOrder(screenOfInfo.findViewById(R.id.veon_toolbar), screenOfInfo.findViewById(R.id.conversation_name),
                screenOfInfo.findViewById(R.id.mute_layout), screenOfInfo.findViewById(R.id.search_chat),
                screenOfInfo.findViewById(R.id.add_people_to_conversation), screenOfInfo.findViewById(R.id.users_list));
        // its toolbar's location action shows its picture and opens the members' map
        View map = screenOfInfo.findViewById(R.id.component_toolbar_right_nav_button);
        assertTrue("the location action is not shown", map.isShown() && map.getBackground() != null);
        SelfcareScreens.touch(map);
        assertEquals(MapActivity.class.getName(), shadowOf(stand.home.get()).getNextStartedActivity().getComponent().getClassName());
        SelfcareScreens.touch(SelfcareScreens.withText(screenOfInfo, "Team"));
        stand.settle(2);
        editor(SelfcareScreens.dialog()).setText("Crew");
        SelfcareScreens.touch(SelfcareScreens.withText(SelfcareScreens.dialog(), "Save"));
        stand.await(() -> b.event(6, "Crew") != null);
        stand.await(() -> SelfcareScreens.withText(screenOfInfo, "Crew") != null);

        // A, its maker and admin, removes C through C's member row: B hears of it
        stand.settle(10);
        View cleo = row(info, c);
        assertNotNull("no row for C", cleo);
        SelfcareScreens.touch(cleo);
        stand.settle(2);
        SelfcareScreens.touch(SelfcareScreens.withText(SelfcareScreens.dialog(), "Remove from group"));
        stand.await(() -> removed(b, c) != null);
        assertEquals(a.seq, removed(b, c).path("from").asText());
        Fragment members = info;
        stand.await(() -> row(members, c) == null); // and A's own group info drops C
        stand.await(() -> shownText(stand.home.get().getWindow().getDecorView(), "Cleo was removed from the group") != null);

        // A adds D through the members picker: B hears of it
        stand.settle(10);
        assertEquals("adding is offered to the admin", View.VISIBLE, info.getView().findViewById(R.id.add_people_to_conversation).getVisibility());
        SelfcareScreens.touch(SelfcareScreens.withText(info.getView(), "Add members"));
        ShadowActivity.IntentForResult add = shadowOf(stand.home.get()).getNextStartedActivityForResult();
        ActivityController<AddUsersActivity> picker = Robolectric.buildActivity(AddUsersActivity.class, add.intent).setup();
        RecyclerView others = picker.get().findViewById(R.id.users_list);
        stand.await(() -> named(others, "Dora") != null);
        SelfcareScreens.touch(named(others, "Dora"));
        stand.settle(2);
        SelfcareScreens.touch(SelfcareScreens.withText(picker.get().getWindow().getDecorView(), "Add"));
        assertTrue(picker.get().isFinishing());
        shadowOf(stand.home.get()).receiveResult(add.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        stand.await(() -> b.event(7, d.seq) != null);
        stand.await(() -> row(members, d) != null); // and A's own group info lists D
        stand.await(() -> shownText(members.getView(), "Adding people...") == null); // and its adding progress ends

        // A mutes the group for an hour: the server takes it and the switch shows it
        stand.settle(10);
        SelfcareScreens.touch(SelfcareScreens.withText(info.getView(), "Mute conversation"));
        stand.settle(2);
        SelfcareScreens.touch(SelfcareScreens.withText(SelfcareScreens.dialog(), "For 1 hour"));
        SwitchCompat muted = info.getView().findViewById(R.id.mute_switcher);
        View muting = info.getView().findViewById(R.id.progress_bar);
        stand.await(() -> muted.isChecked() && !muting.isShown());

        // B writes in the group; A searches the chat from its info: the conversation opens with its search, which
        // finds B's text
        ObjectNode note = ChatStand.object().put("chat_id", b.event(7, "Team").path("chat_id").asText()).put("msg_id", "msg-b-g");
        note.putObject("message").put("type", "text").put("text", "Meet at noon");
        b.request(5, note);
        stand.await(() -> MessageItemStore.getMessageItemByKey(stand.app, "msg-b-g") != null);
        SelfcareScreens.touch(SelfcareScreens.withText(info.getView(), "Search in chat"));
        stand.await(() -> content(stand.home.get()) instanceof ConversationFragment && content(stand.home.get()).getView() != null
                && content(stand.home.get()).getView().findViewById(R.id.search_layout).getVisibility() == View.VISIBLE);
        Fragment search = content(stand.home.get());
        // A's chat shows its own removal and addition, once each, in rows of their text's height inside the window
        View chatLog = search.getView().findViewById(R.id.messages_list);
        String[] own = {"You removed Cleo from the group", "You added Dora to the group"};
        stand.await(() -> SelfcareScreens.withText(chatLog, own[1]) != null);
        SelfcareScreens.readsInOrder(chatLog, (Object[]) own);
        for (String line : own) {
            TextView row = (TextView) SelfcareScreens.withText(chatLog, line);
            int[] at = new int[2];
            row.getLocationInWindow(at);
            assertTrue(line, at[1] >= 0 && at[1] + row.getHeight() <= row.getRootView().getHeight());
            assertEquals(line, 2, SelfcareScreens.texts(chatLog).split(line, -1).length);
            assertEquals(line, row.getLayout().getHeight() + row.getCompoundPaddingTop() + row.getCompoundPaddingBottom(), row.getHeight());
        }
        ((EditText) search.getView().findViewById(R.id.search_view)).setText("noon");
        ConversationAdapter found = (ConversationAdapter) ((RecyclerView) search.getView().findViewById(R.id.messages_list)).getAdapter();
        stand.await(() -> found.getHighlights() != null && found.getHighlights().length == 1);
        assertEquals("Meet at noon", found.getMessageItem(found.getHighlights()[0]).getText());

        // A leaves the group from its info: B hears that A left
        SelfcareScreens.touch(search.getView().findViewById(R.id.component_toolbar_title));
        stand.await(() -> content(stand.home.get()) instanceof ConversationGroupInfoFragment && content(stand.home.get()).getView() != null);
        info = content(stand.home.get());
        stand.settle(10);
        SelfcareScreens.touch(SelfcareScreens.withText(info.getView(), "Leave group"));
        stand.await(() -> removed(b, a) != null);
    }

    /** The member-removed event B heard for this user, or null. */
    private static JsonNode removed(ChatStand.Peer listener, ChatStand.Peer user) {
        for (JsonNode event : listener.events) {
            if (event.path("msg_type").asInt() == 8 && user.seq.equals(event.path("user_id").asText())) return event;
        }
        return null;
    }

    /** The group info's member row of this user. */
    private static View row(Fragment info, ChatStand.Peer user) {
        ViewGroup rows = info.getView().findViewById(R.id.users_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            Object tag = rows.getChildAt(i).getTag();
            if (tag instanceof UserItem && user.seq.equals(((UserItem) tag).getSeq())) return rows.getChildAt(i);
        }
        return null;
    }

    /** The new-chat screen, opened with the Chats tab's toolbar action. */
    private ActivityController<ChatActivity> newChat() throws InterruptedException {
        Fragment main = content(stand.home.get());
        SelfcareScreens.touch(main.getView().findViewById(R.id.component_toolbar_right_nav_button));
        stand.await(() -> shadowOf(stand.app).peekNextStartedActivity() != null);
        Intent next = shadowOf(stand.app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, next).setup();
    }

    /** The shown text view under this view with this text, or null. */
    private static TextView shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown list row with this name. */
    private static View named(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.name);
            if (shown != null && name.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static EditText editor(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editor(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
    private static Fragment content(Button home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_content_place);
    }

    private static Fragment content(ActivityController<CreateConversationActivity> screen) {
        return screen.get().getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
