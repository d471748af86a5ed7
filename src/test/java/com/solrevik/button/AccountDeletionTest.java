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
import static org.junit.Assert.assertNotEquals;

/**
 * M6, account deletion from the start: a signed-in user on the home confirms the account's deletion (the logout
 * screen with CANCEL_ACCOUNT, as the deletion screen starts it); the chat server drops the account, the local data
 * goes and the onboarding opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.accountdeletion")
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountDeletionTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000601");
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void deletedAccountIsGoneFromServerAndPhoneAndOnboardingOpens() throws Exception {
        program.launchHome();
        String seq = program.me.getSeq();

        Robolectric.buildActivity(LogoutActivity.class,
                new Intent(program.home, LogoutActivity.class).putExtra("CANCEL_ACCOUNT", true)).setup();
        Intent next = program.awaitActivity();

        assertEquals(VeonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, LogoutManager.getState());
        assertFalse(PrefUtils.getPreferences(program.app).contains("SEQ"));
        assertEquals(0L, (long) DatabaseManager.getInstance(program.app).getDaoSession().getUserItemDao().count());
        // the server knows the number no more: signing up with it again makes a new account
        assertNotEquals(seq, program.signUp("device-390000000601", "390000000601").path("seq").asText());
    }
}
