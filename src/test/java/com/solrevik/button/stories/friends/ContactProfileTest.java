package com.solrevik.button.stories.friends;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.ShadowPostingResultReceiver;
import com.solrevik.button.stories.friends.activities.MapActivity;
import com.solrevik.button.stories.friends.fragments.CombinedUserPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.solrevik.button.stories.SignedInHome.clickable;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static com.solrevik.button.stories.SignedInHome.nextService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * P2 from the start: on the home's Contacts tab a tap on a friend opens the contact's profile with the name and a
 * Block row; the friend's shared location opens the map with their marker; Block goes through the chat service to
 * the chat server, which ends the friendship (a friend it confirms), and on that answer the profile reloads. A sandbox of its own (the application keeps process-wide
 * singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.contactprofile", qualifiers = "w360dp-h800dp", shadows = ShadowPostingResultReceiver.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactProfileTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000611");
        shadowOf(program.app).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void friendOpensFromContactsTabAndBlockEndsTheFriendship() throws Exception {
        // a friend as the contacts sync leaves them: a user of the chat server and their contact
        UserItem friend = new UserItem();
        friend.setSeq(program.signUp("device-612", "390000000612").path("seq").asText());
        friend.setFirstName("Grace");
        friend.setLastName("Hopper");
        friend.setUserState(1);
        friend.setActive(1);
        friend.setLatitude(45.4642);
        friend.setLongitude(9.19);
        CombinedContact contact = new CombinedContact();
        contact.setContactId(UserStore.insertUser(program.app, friend));
        contact.setProfileId(-1L);
        contact.setFirstName("Grace");
        contact.setLastName("Hopper");
        contact.setDisplayName("Grace Hopper");
        DatabaseManager.getInstance(program.app).getDaoSession().getCombinedContactDao().insert(contact);
        program.launchHome();
        // and at the chat server (an accepted invitation)
        int[] accepted = new int[1];
        program.app.startService(new Intent(program.app, NetworkService.class).setAction("REQUEST_ACCEPT_INVITE_USER_ACTION")
                .putExtra("USER_SEQ", friend.getSeq()).putExtra("ACCEPT_INVITE", true)
                .putExtra("RESULT_RECEIVER", recorder(accepted, null)));
        program.await("the invitation accepted", () -> accepted[0] == 24);

        Fragment main = content(program.homeController.get());
        ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).select();
        program.await("the friend listed", () -> find(main.getView(), "Grace") != null);
        clickable(find(main.getView(), "Grace")).performClick();
        program.await("the profile", () -> content(program.homeController.get()) instanceof CombinedUserPageFragment
                && find(content(program.homeController.get()).getView(), "Block contact") != null);
        View profile = content(program.homeController.get()).getView();
        assertNotNull(find(profile.findViewById(R.id.veon_toolbar), "Grace"));

        // the friend's shared location opens the map with their marker there
        clickable(find(profile, "Current location")).performClick();
        Intent map = program.awaitActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        SupportMapFragment mapView = (SupportMapFragment) Robolectric.buildActivity(MapActivity.class, map).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] shown = new GoogleMap[1];
        mapView.getMapAsync(ready -> shown[0] = ready);
        program.await("the friend's marker", () -> shown[0] != null && !shown[0].getMarkers().isEmpty());
        assertEquals(45.4642, shown[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(9.19, shown[0].getMarkers().get(0).getPosition().longitude, 1e-9);

        clickable(find(profile, "Block contact")).performClick();
        // (the friends sync may ask for the friend's details meanwhile, on its own delay)
        Intent request = nextService(program.app, "DELETE_FRIEND");
        // the chat service's answer is heard on its way to the app's receiver
        int[] answer = new int[1];
        program.app.startService(request.putExtra("RESULT_RECEIVER",
                recorder(answer, request.getParcelableExtra("RESULT_RECEIVER"))));
        program.await("the chat server's answer", () -> answer[0] != 0);
        assertEquals("removed", 36, answer[0]);
        View progress = profile.findViewById(R.id.progress_bar);
        program.await("the loading ended", () -> progress.getVisibility() != View.VISIBLE);
        // the reload runs on the database thread, which goes on
        boolean[] reloaded = new boolean[1];
        DbThread.post(() -> reloaded[0] = true);
        program.await("the database thread after the reload", () -> reloaded[0]);
    }

    /** A receiver that keeps the result code and hands the result on. */
    private static ResultReceiver recorder(int[] code, ResultReceiver next) {
        return new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                code[0] = resultCode;
                if (next != null) next.send(resultCode, resultData);
            }
        };
    }
}
