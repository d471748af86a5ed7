package com.solrevik.button.stories.settings;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.mobileplan.PickBackgroundForChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import standin.ChatServer;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static com.solrevik.button.stories.SignedInHome.await;
import static com.solrevik.button.stories.SignedInHome.clickable;
import static com.solrevik.button.stories.SignedInHome.find;
import static org.junit.Assert.assertArrayEquals;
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
     * From the settings list, Settings > Chats: "Mute all chats" touched is stored, a screen opened later shows it on,
     * and the device info the chat server then holds for the user carries it (notify message false).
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
     * P5 blocked contacts: the blocked contact's row opens its sheet, whose Unblock row (a row, inside the window)
     * asks NetworkService to undelete that user.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.p5.blocked")
    public void blockedContactIsUnblockedFromItsSheet() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SignedInApp.awaitStart(app);
        // a contact the user blocked, as the block leaves it (user state 3)
        UserItem user = new UserItem();
        user.setFirstName("Grace");
        user.setSeq("612");
        CombinedContact blocked = new CombinedContact();
        blocked.setContactId(UserStore.insertUser(app, user));
        blocked.setFirstName("Grace");
        blocked.setSortKey("grace");
        blocked.setUserState(3);
        DatabaseManager.getInstance(app).getDaoSession().getCombinedContactDao().insert(blocked);

        ChatSettingsActivity screen = Robolectric.buildActivity(ChatSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View blockedContacts = find(screen.getWindow().getDecorView(), "Blocked contacts");
        await(blockedContacts::isEnabled);
        touch(blockedContacts);
        await(() -> find(screen.findViewById(R.id.blocked_contacts), "Grace") != null);
        clickable(find(screen.findViewById(R.id.blocked_contacts), "Grace")).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View sheet = screen.findViewById(R.id.root_bottom_sheet);
        assertNotNull(find(sheet, "Grace"));
        View unblock = clickable(find(sheet, "Unblock contact"));
        assertOnScreen(unblock);
        unblock.performClick();
        assertFalse(sheet.isShown());
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!"UNDELETE_FRIEND".equals(started.getAction()));
        assertArrayEquals(new String[]{"612"}, started.getStringArrayExtra("USERS_SEQS"));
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
