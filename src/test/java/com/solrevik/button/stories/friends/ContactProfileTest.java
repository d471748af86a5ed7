package com.solrevik.button.stories.friends;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.contacts.ContactSyncManager;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.network.services.contacts.ScanContactsService;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.stories.ShadowPostingResultReceiver;
import com.solrevik.button.stories.friends.activities.MapActivity;
import com.solrevik.button.stories.friends.activities.UserPageActivity;
import com.solrevik.button.stories.friends.fragments.CombinedUserPageFragment;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solrevik.button.websocket.core.SetUserMessage;
import com.solvarel.home.contacts.PhoneContacts;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static com.solrevik.button.stories.SignedInHome.back;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P2 from the start: a friend in the phone book, whom the contacts sync finds at the chat server, shares a location
 * from their own device; on the home's Contacts tab a tap on them opens the profile with the name, a Block row and
 * the location, whose map shows their marker there. Block goes through the chat service to the chat server, which
 * ends the friendship: the profile offers Unblock, and Unblock makes them a friend again; the toolbar's back, with its
 * arrow, closes the profile. A sandbox of its own (the
 * application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.contactprofile", qualifiers = "w360dp-h800dp", shadows = ShadowPostingResultReceiver.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactProfileTest {

    private SignedInApp program;
    private PhoneContacts phoneBook;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000611");
        shadowOf(program.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        phoneBook = Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY).get();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void friendOpensFromContactsTabAndBlockEndsTheFriendship() throws Exception {
        JsonNode friend = program.signUp("device-612", "390000000612");
        program.launchHome();
        Fragment main = content(program.homeController.get());
        // the snackbar the home's start shows over the tabs has gone
        program.await("the snackbar gone", () -> find(main.getView().getRootView(), "Contacts access") == null);
        touch(((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).view);
        // the friend is in the phone book; a pull to refresh sends the numbers, the chat server finds the friend
        phoneBook.add(9, "Grace", "Hopper", "+39 000 000 0612");
        // pulled once the tab's own contacts scan (from the start) has ended: a scan drops a pull that comes meanwhile
        program.await("the Contacts tab's pull to refresh", () -> !ContactSyncManager.getInstance(program.app).isRunning()
                && program.ended(ScanContactsService.class) && PhoneContacts.pull(main.getView()));
        program.await("the friend listed", () -> find(main.getView(), "Grace") != null);
        // the match has stored the friend's user (the phone-book row is listed first), to which the location then goes
        program.pullUntil("the friend stored", main.getView(), () -> UserStore.findByRemoteId(program.app, friend.path("seq").asText()) != null);

        // on the friend's device a location fix goes out as the app sends it (latitude 59.9139 N, longitude 10.7522 E)
        WebsocketManager device = program.connectAs(friend, null);
        Object[] sent = new Object[1];
        device.sendEvent(new SetUserMessage.SetUserBuilder().setFrom(friend.path("seq").asText()).setLocation(59.9139, 10.7522)
                .build(device.nextRequestId()), reply -> sent[0] = reply);
        program.await("the location sent", () -> sent[0] != null);
        device.suppressReconnect();
        device.disconnect();
        assertTrue("location: " + sent[0], sent[0] instanceof ReplyMessage && ((ReplyMessage) sent[0]).isSuccess());
        program.await("the location heard", () -> {
            UserItem heard = UserStore.findByRemoteId(program.app, friend.path("seq").asText());
            return heard != null && heard.getLatitude() != null;
        });

        program.touchUntil("the profile with a Block row", main.getView(), "Grace", () -> content(program.homeController.get()) instanceof CombinedUserPageFragment
                && find(content(program.homeController.get()).getView(), "Block contact") != null);
        View profile = content(program.homeController.get()).getView();
        program.await("the location row", () -> find(profile, "Current location") != null);
        assertNotNull(find(profile.findViewById(R.id.veon_toolbar), "Grace"));
        assertNotNull(find(profile, program.app.getString(R.string.share_contact_details)));

        // the friend's shared location opens the map with their marker there
        touch(find(profile, "Current location"));
        Intent map = program.awaitActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        SupportMapFragment mapView = (SupportMapFragment) Robolectric.buildActivity(MapActivity.class, map).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] shown = new GoogleMap[1];
        mapView.getMapAsync(ready -> shown[0] = ready);
        program.await("the friend's marker", () -> shown[0] != null && !shown[0].getMarkers().isEmpty());
        assertEquals(59.9139, shown[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(10.7522, shown[0].getMarkers().get(0).getPosition().longitude, 1e-9);

        // Block ends the friendship at the chat server; the profile then offers Unblock, which restores it
        touch(find(profile, "Block contact"));
        View unblock = profile.findViewById(R.id.unblock_user);
        program.await("Unblock", () -> unblock.isShown() && find(profile, "Block contact") == null);
        touch(unblock);
        program.await("the friend again", () -> !unblock.isShown() && find(profile, "Block contact") != null);
        // the toolbar's back, with its arrow, leads back to the Contacts tab
        touch(back(profile));
        program.await("the profile closed", () -> !(content(program.homeController.get()) instanceof CombinedUserPageFragment));
    }

    /**
     * A contact's profile opened by its user id (as the home opens one handed over in EXTRA_BUTTON_USER) shows once
     * loaded, also when the device turns while it still loads.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.profileturn")
    public void profileOpenedByUserIdShowsAfterTheDeviceTurns() throws Exception {
        JsonNode friend = program.signUp("device-613", "390000000613");
        UserItem stored = new UserItem();
        stored.setSeq(friend.path("seq").asText());
        stored.setFirstName("Ada");
        UserStore.insertUser(program.app, stored);
        // the database thread is busy, so the profile is still loading when the device turns
        CountDownLatch busy = new CountDownLatch(1);
        DbThread.handler.post(() -> {
            try {
                busy.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        ActivityController<UserPageActivity> page = Robolectric.buildActivity(UserPageActivity.class,
                new Intent(program.app, UserPageActivity.class).putExtra("EXTRA_BUTTON_USER", stored.getSeq())).setup();
        page.recreate();
        busy.countDown();
        program.await("the profile", () -> page.get().getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof CombinedUserPageFragment);
        assertFalse(page.get().findViewById(R.id.progress_bar).isShown());
    }
}
