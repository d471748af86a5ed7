package com.solrevik.button.stories.conversation;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaldatro.veon.R;
import com.solrevik.button.Button;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.stories.conversation.activities.CreateConversationActivity;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;
import com.solrevik.button.stories.conversation.fragments.ConversationGroupInfoFragment;
import com.solrevik.button.stories.friends.fragments.AddUsersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C3 as the program joins it: with B and C picked in the new-chat screen, its group button opens the group creation
 * (CreateConversationActivity with the picked users); A names the group, goes on to the members (B and C, a group's least) and
 * creates it. The new conversation opens in the home and the group goes to the chat server, where B hears of it:
 * its name and its members. A opens the group's info from the conversation's title, renames the group and leaves
 * it; B hears of both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.groupchat")
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupChatTest extends ChatStandTest {

    @Test
    public void groupIsCreatedRenamedAndLeft() throws Exception {
        stand.start();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        ChatStand.Peer c = stand.signUp("+390000000003");
        c.name = "Cleo";
        stand.signIn(a, b, c);
        stand.launch();

        // B and C are A's friends (as the contacts sync leaves them), picked in the new-chat screen
        Intent create = new Intent(stand.app, CreateConversationActivity.class)
                .putExtra("EXTRA_USERS_LIST", new long[]{friend(b), friend(c)});
        ActivityController<CreateConversationActivity> screen = Robolectric.buildActivity(CreateConversationActivity.class, create).setup();
        stand.settle(10);
        EditText name = screen.get().findViewById(R.id.conversation_name);
        name.setText("Team");
        screen.get().findViewById(R.id.component_toolbar_right_nav_button).performClick();
        stand.await(() -> content(screen) instanceof AddUsersFragment);
        stand.settle(10);
        Toolbar toolbar = content(screen).getView().findViewById(R.id.toolbar);
        assertTrue("done is not offered", toolbar.getMenu().findItem(R.id.doneButton).isEnabled());
        toolbar.getMenu().performIdentifierAction(R.id.doneButton, 0);

        // the group opens in the home, and B hears of it
        stand.await(() -> shadowOf(stand.app).peekNextStartedActivity() != null);
        assertTrue(screen.get().isFinishing());
        stand.home.newIntent(shadowOf(stand.app).getNextStartedActivity());
        stand.settle(20);
        Fragment conversation = stand.home.get().getSupportFragmentManager().findFragmentById(R.id.main_content_place);
        assertTrue(String.valueOf(conversation), conversation instanceof ConversationFragment);
        stand.await(() -> b.event(7, "Team") != null);
        assertTrue(b.event(7, "Team").path("users").toString().contains(a.seq));

        // A opens the group's info from the conversation's title and renames it: B hears the new name
        conversation.getView().findViewById(R.id.component_toolbar_title_container).performClick();
        stand.await(() -> content(stand.home.get()) instanceof ConversationGroupInfoFragment);
        stand.settle(10);
        Fragment info = content(stand.home.get());
        info.getView().findViewById(R.id.header_layout).performClick();
        stand.settle(2);
        AlertDialog rename = (AlertDialog) ((DialogFragment) stand.home.get().getSupportFragmentManager()
                .findFragmentByTag("EDIT_NAME")).getDialog();
        editor(rename.getWindow().getDecorView()).setText("Crew");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        stand.await(() -> b.event(6, "Crew") != null);

        // A leaves the group: B hears that A left
        stand.settle(10);
        info.getView().findViewById(R.id.leave_conversation).performClick();
        stand.await(() -> b.event(8, a.seq) != null);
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

    private long friend(ChatStand.Peer peer) {
        CombinedContact contact = new CombinedContact();
        contact.setContact(peer.item);
        contact.setProfileId(-1L);
        contact.setFirstName(peer.name);
        contact.setDisplayName(peer.name);
        CombinedContacts.insertContact(stand.app, contact);
        return peer.item.getId();
    }

    private static Fragment content(ActivityController<CreateConversationActivity> screen) {
        return screen.get().getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
