package com.solrevik.button.network.services;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.stories.friends.FriendInviteManager;
import com.solrevik.button.stories.search.fragments.SearchFragment;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solrevik.button.websocket.core.TimeRequest;
import com.solrevik.button.websocket.request.UserUpdateRequest;
import com.solrevik.button.websocket.requests.InviteUserRequest;
import com.solvarel.home.contacts.lists.veonfriends.VeonFriendsLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.rowOf;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static com.solrevik.button.stories.SignedInHome.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An invitation from the start: a person the global search found at the chat server gets this user's invitation
 * through the row's connect button (the chat service's invite request), and the chat server lists it among their
 * invitations when they next ask for their state. When they invite this user in turn, the Contacts tab's request row
 * accepts, and they are listed among the friends at once (the chat server's new-friend event, no state sync).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.friendinvite", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class FriendInviteTest {

    private SignedInApp program;

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void connectFromTheSearchInvitesThePerson() throws Exception {
        program = new SignedInApp("390000000621");
        program.launchHome();
        WebsocketManager socket = WebsocketConnectionHolder.getInstance().getWebsocketManager();
        JsonNode[] grace = new JsonNode[1];
        socket.sendEvent(new UserUpdateRequest.UserUpdateRequestBuilder().setDevId("device-622").setMsisdn("390000000622")
                .setFname("Grace").setLname("Hopper").build(socket.nextRequestId()), reply -> grace[0] = ((ReplyMessage) reply).getResponse());
        program.await("the other person's sign-up", () -> grace[0] != null);

        Fragment main = content(program.homeController.get());
        touch(main.getView().findViewById(R.id.component_toolbar_left_nav_button));
        program.await("the search screen", () -> content(program.homeController.get()) instanceof SearchFragment
                && content(program.homeController.get()).getView() != null);
        View search = content(program.homeController.get()).getView();
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("Gra");
        program.await("the person in the results", () -> find(search, "Grace Hopper") != null);
        View row = find(search, "Grace Hopper");
        while (row.findViewById(R.id.connect) == null) row = (View) row.getParent();
        touch(row.findViewById(R.id.connect));

        // the invite request is in flight until the chat service's answer
        String seq = grace[0].path("seq").asText();
        assertTrue(FriendInviteManager.getInstance().getTertiaryKeys().contains(seq));
        program.await("the chat server's answer", () -> !FriendInviteManager.getInstance().getTertiaryKeys().contains(seq));

        // the invited person's state at the chat server
        WebsocketManager theirs = program.connectAs(grace[0], null);
        JsonNode[] state = new JsonNode[1];
        theirs.sendEvent(new TimeRequest.TimeRequestBuilder().build(theirs.nextRequestId()),
                reply -> state[0] = ((ReplyMessage) reply).getResponse());
        program.await("their state", () -> state[0] != null);
        assertEquals(program.me.getSeq(), state[0].path("friends").path("invitations").get(0).path("seq").asText());

        // she invites this user too; the Contacts tab's request row accepts, and she is a contact at once
        InviteUserRequest.InviteUserRequestBuilder invite = new InviteUserRequest.InviteUserRequestBuilder();
        invite.setTo(program.me.getSeq());
        theirs.sendEvent(invite.build(theirs.nextRequestId()), reply -> { });
        program.homeController.get().onBackPressed();
        program.await("the home", () -> content(program.homeController.get()) == main && main.getView().isShown());
        touch(((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).view);
        frames(main.getView().getRootView());
        program.await("her request", () -> main.getView().findViewById(R.id.accept_invite) != null
                && main.getView().findViewById(R.id.accept_invite).isShown());
        // her own connection (a second user in this app's process) is closed before the answer comes
        theirs.suppressReconnect();
        theirs.disconnect();
        touch(main.getView().findViewById(R.id.accept_invite));
        program.await("her among the contacts", () -> find(main.getView(), "Grace Hopper") != null
                && rowOf(find(main.getView(), "Grace Hopper")) instanceof VeonFriendsLayout);
    }
}
