package com.solrevik.button;

import android.content.Intent;

import com.jaldatro.veon.sdk.VeonActivity;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.prefs.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * M6 from the start: a signed-in user on the home logs out (the settings' logout screen, LogoutActivity); the chat
 * server confirms the logout, the local data goes (session keys, the database's users) and the onboarding opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.logout")
@LooperMode(LooperMode.Mode.PAUSED)
public class LogoutTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000101");
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void logoutEndsTheChatSessionWipesLocalDataAndOpensOnboarding() throws Exception {
        program.launchHome();
        assertEquals(1L, (long) DatabaseManager.getInstance(program.app).getDaoSession().getUserItemDao().count());

        Robolectric.buildActivity(LogoutActivity.class, new Intent(program.home, LogoutActivity.class)).setup();
        Intent next = program.awaitActivity();

        assertEquals(VeonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, LogoutManager.getState());
        assertFalse(PrefUtils.getPreferences(program.app).contains("SEQ"));
        assertTrue(PrefUtils.getPreferences(program.app).getBoolean("LOGGED_OUT", false));
        assertEquals(0L, (long) DatabaseManager.getInstance(program.app).getDaoSession().getUserItemDao().count());
    }
}
