package com.solrevik.button.stories.settings;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.contacts.ContactSyncManager;
import com.solrevik.button.network.services.contacts.ScanContactsService;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.ShadowPostingResultReceiver;
import com.solrevik.button.stories.mobileplan.PickBackgroundForChatActivity;
import com.solvarel.home.contacts.PhoneContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import standin.ChatServer;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.readsInOrder;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.withText;
import static com.solrevik.button.stories.SignedInHome.back;
import static com.solrevik.button.stories.SignedInHome.clickable;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P5 chat settings as the program runs it (the manifest's application, the screen the settings list opens): the
 * "mute all" switch is stored, a screen opened later shows it on, and the device info carrying it reaches the chat
 * server; blocked contacts and the chat background are reached from the same
 * screen. The instrumented-package settings give each test a sandbox of its own (the application's singletons refuse
 * a second boot in one class loader).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solrevik.button.stories.settings", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatSettingsTest {

    /**
     * From the settings list, Settings > Chats: "Mute all chats" touched is stored, the back arrow closes the screen, a
     * screen opened later shows it on, and the device info the chat server then holds for the user carries it (notify
     * message false).
     */
    @Test
    public void muteAllIsStoredShownAgainAndReachesTheChatServer() throws Exception {
        SignedInApp program = new SignedInApp("390000000621");
        try {
            program.openSettingsItem(R.id.settings_all_chat_item);
            Intent open = program.awaitActivity();
            ChatSettingsActivity screen = Robolectric.buildActivity(ChatSettingsActivity.class, open).setup().get();
            program.await("the device info at the chat server", () -> deviceInfo(program) != null);
            assertFalse(((SwitchCompat) screen.findViewById(R.id.mute_all)).isChecked());

            touch(find(screen.getWindow().getDecorView(), "Mute all chats"));
            // the toolbar's back, with its arrow, closes the screen
            touch(back(screen.getWindow().getDecorView()));
            assertTrue(screen.isFinishing());
            ChatSettingsActivity later = Robolectric.buildActivity(ChatSettingsActivity.class, open).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((SwitchCompat) later.findViewById(R.id.mute_all)).isChecked());
            program.await("mute-all at the chat server",
                    () -> !deviceInfo(program).path("pref").path("notify").path("message").asBoolean(true));
        } finally {
            program.stop();
        }
    }

    private static JsonNode deviceInfo(SignedInApp program) {
        return ChatServer.of(program.server).deviceInfo(program.me.getSeq());
    }

    /**
     * P5 blocked contacts: two friends blocked from their profiles (opened from the Contacts tab) are counted and
     * listed in Settings > Chats > Blocked contacts; one unblocked from its sheet (the Unblock row inside the window)
     * leaves the list.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.p5.blocked", shadows = ShadowPostingResultReceiver.class)
    public void blockedContactsAreListedAndUnblockedFromTheSheet() throws Exception {
        SignedInApp program = new SignedInApp("390000000622");
        try {
            shadowOf(program.app).grantPermissions(Manifest.permission.READ_CONTACTS);
            PhoneContacts phoneBook = Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY).get();
            String[] friends = {program.signUp("device-623", "390000000623").path("seq").asText(),
                    program.signUp("device-624", "390000000624").path("seq").asText()};
            program.launchHome();
            Fragment main = content(program.homeController.get());
            // the snackbar the home's start shows over the tabs has gone
            program.await("the snackbar gone", () -> find(main.getView().getRootView(), "Contacts access") == null);
            touch(((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).view);
            phoneBook.add(9, "Grace", "Hopper", "+39 000 000 0623");
            phoneBook.add(10, "Alan", "Turing", "+39 000 000 0624");
            // pulled once the tab's own contacts scan (from the start) has ended: a scan drops a pull that comes meanwhile
            program.await("the Contacts tab's pull to refresh", () -> !ContactSyncManager.getInstance(program.app).isRunning()
                    && program.ended(ScanContactsService.class) && PhoneContacts.pull(main.getView()));
            program.pullUntil("both friends", main.getView(), () -> Arrays.stream(friends).allMatch(seq -> {
                UserItem friend = UserStore.findByRemoteId(program.app, seq);
                return friend != null && Integer.valueOf(1).equals(friend.getUserState());
            }));
            for (String name : new String[]{"Grace", "Alan"}) {
                program.touchUntil(name + "'s profile", main.getView(), name,
                        () -> find(content(program.homeController.get()).getView(), "Block contact") != null);
                View profile = content(program.homeController.get()).getView();
                touch(find(profile, "Block contact"));
                program.await(name + " blocked", () -> find(profile, "You blocked this contact") != null);
                program.homeController.get().onBackPressed();
                program.await("the Contacts tab", () -> content(program.homeController.get()) == main);
            }

            program.openSettingsItem(R.id.settings_all_chat_item);
            ChatSettingsActivity screen = Robolectric.buildActivity(ChatSettingsActivity.class, program.awaitActivity()).setup().get();
            View settings = screen.getWindow().getDecorView();
            program.await("the count", () -> withText(settings, "2") != null);
            touch(find(settings, "Blocked contacts"));
            View list = screen.findViewById(R.id.blocked_contacts);
            program.await("both rows", () -> find(list, "Grace") != null && find(list, "Alan") != null);
            readsInOrder(list, find(list, "Alan"), find(list, "Grace"));

            touch(find(list, "Grace"));
            View sheet = screen.findViewById(R.id.root_bottom_sheet);
            assertNotNull(find(sheet, "Grace"));
            View unblock = clickable(find(sheet, "Unblock contact"));
            assertOnScreen(unblock);
            touch(unblock);
            program.await("Grace leaves the list", () -> find(list, "Grace") == null);
            assertNotNull(find(list, "Alan"));
        } finally {
            program.stop();
        }
    }

    /** P5 chat background: from chat style, a colour cell (a cell, inside the window) is tapped, marked, and Done keeps it. */
    @Test
    @Config(instrumentedPackages = "sandbox.p5.background")
    public void backgroundColourIsPickedFromItsCell() {
        ChatSettingsActivity screen = Robolectric.buildActivity(ChatSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        touch(find(screen.getWindow().getDecorView(), "Chat style"));
        touch(find(screen.getWindow().getDecorView(), "Background gallery"));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        PickBackgroundForChatActivity picker = Robolectric.buildActivity(PickBackgroundForChatActivity.class, pick.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView cells = picker.findViewById(R.id.colors_recycler_view);
        View cell = cells.getChildAt(2);
        assertOnScreen(cell);
        assertFalse("Done before a pick", find(picker.getWindow().getDecorView(), "Done").isEnabled());
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView mark = cells.getChildAt(2).findViewById(R.id.sign);
        assertTrue(mark.isShown() && mark.getDrawable() != null && !cells.getChildAt(0).findViewById(R.id.sign).isShown());
        find(picker.getWindow().getDecorView(), "Done").performClick();

        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, PrefUtils.getPreferences(screen).getInt("CHAT_BACKGROUND_RESOURCE", -1));
    }

    /** What the user taps: laid out with a height, inside the window, and no taller than a quarter of it. */
    private static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int window = view.getRootView().getHeight();
        assertTrue("at y " + at[1] + ", " + view.getHeight() + " px high in " + window,
                view.getHeight() > 0 && at[1] + view.getHeight() <= window && view.getHeight() <= window / 4);
    }
}
