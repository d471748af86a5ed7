package com.solrevik.button.stories.conversation;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.stories.conversation.activities.CreateConversationActivity;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C3's one-to-one chat info as the program joins it: in the chat B's first message made, A opens the chat's info from
 * the conversation's title, mutes the chat for an hour (the chat server takes it, the chat keeps it and the switch
 * shows it), and makes a group from there: the group creation opens with B picked, A adds C, and the group chat
 * opens, which B hears of with C in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.chatinfo")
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
        conversation.getView().findViewById(R.id.component_toolbar_title_container).performClick();
        await("the chat info", () -> content() instanceof ChatInfoFragment && content().getView() != null);
        Fragment info = content();
        TextView group = info.getView().findViewById(R.id.new_group_chat);
        await("the chat and B loaded", () -> group.getVisibility() == View.VISIBLE);

        // A mutes the chat for an hour: the server takes it, the chat keeps it and the switch shows it
        info.getView().findViewById(R.id.mute_layout).performClick();
        android.app.AlertDialog sheet = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no mute options", sheet);
        shadowOf(sheet.getListView()).performItemClick(0);
        SwitchCompat muted = info.getView().findViewById(R.id.mute_switcher);
        await("the switch on", muted::isChecked);
        ConversationItem chat = ConversationStore.getConversationById(stand.app,
                conversation.getArguments().getLong("EXTRA_CONVERSATION_ID"));
        assertNotNull("the mute is not kept", chat.getMuteUntil());

        // a group from here: the creation opens with B picked, A names it and adds C
        group.performClick();
        Intent create = shadowOf(stand.home.get()).getNextStartedActivity();
        assertEquals(CreateConversationActivity.class.getName(), create.getComponent().getClassName());
        ActivityController<CreateConversationActivity> screen =
                Robolectric.buildActivity(CreateConversationActivity.class, create).setup();
        ((EditText) screen.get().findViewById(R.id.conversation_name)).setText("Trio");
        screen.get().findViewById(R.id.component_toolbar_right_nav_button).performClick();
        await("the members", () -> members(screen) instanceof AddUsersFragment && members(screen).getView() != null);
        await("C offered", () -> named(friends(screen), "Cleo") != null);
        named(friends(screen), "Cleo").performClick();
        Toolbar toolbar = members(screen).getView().findViewById(R.id.toolbar);
        await("done offered", () -> toolbar.getMenu().findItem(R.id.doneButton).isEnabled());
        toolbar.getMenu().performIdentifierAction(R.id.doneButton, 0);

        // the group chat opens in the home, and B hears of it with C in it
        await("the group opened", () -> shadowOf(stand.app).peekNextStartedActivity() != null);
        stand.home.newIntent(shadowOf(stand.app).getNextStartedActivity());
        await("the group's conversation", () -> content() instanceof ConversationFragment && content() != conversation);
        await("B hears of the group", () -> b.event(7, "Trio") != null);
        assertTrue(b.event(7, "Trio").path("users").toString().contains(c.seq));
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
