package com.solvarel.settings.account.deletion;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.solrevik.button.LogoutActivity;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.settings.GeneralSettingsActivity;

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
import static org.junit.Assert.assertTrue;

/**
 * P5 account deletion from the start: MyVeon's settings, the general settings' "delete account", the prevention
 * screen's delete button (asked again after "Keep my account") and its confirmation end the account at the chat server, wipe the session and open the
 * onboarding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.accountdeletion", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountDeletionTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000631");
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void deletionFromSettingsEndsTheAccountAndOpensOnboarding() throws Exception {
        program.openSettingsItem(R.id.settings_all_account_item);
        Activity general = open(GeneralSettingsActivity.class);
        program.await("the general settings", () -> general.findViewById(R.id.delete_account) != null);
        general.findViewById(R.id.delete_account).performClick();
        FragmentActivity prevention = (FragmentActivity) open(AccountDeletionPreventionActivity.class);
        program.await("the delete button", () -> prevention.findViewById(R.id.settings_account_deletion_delete_button) != null
                && prevention.findViewById(R.id.settings_account_deletion_delete_button).isShown());
        prevention.findViewById(R.id.settings_account_deletion_delete_button).performClick();
        DialogFragment[] confirm = new DialogFragment[1];
        program.await("the confirmation", () -> (confirm[0] = (DialogFragment) prevention.getSupportFragmentManager()
                .findFragmentByTag("account_deletion_dialog_tag")) != null && confirm[0].getDialog() != null);
        // "Keep my account" closes it; delete asks again
        confirm[0].getDialog().findViewById(R.id.negative_button).performClick();
        program.await("the confirmation closed", () -> prevention.getSupportFragmentManager()
                .findFragmentByTag("account_deletion_dialog_tag") == null);
        prevention.findViewById(R.id.settings_account_deletion_delete_button).performClick();
        program.await("the confirmation again", () -> (confirm[0] = (DialogFragment) prevention.getSupportFragmentManager()
                .findFragmentByTag("account_deletion_dialog_tag")) != null && confirm[0].getDialog() != null);
        confirm[0].getDialog().findViewById(R.id.positive_button).performClick();
        open(LogoutActivity.class);
        Intent next = program.awaitActivity();

        assertEquals(VeonActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PrefUtils.getPreferences(program.app).contains("SEQ"));
        assertTrue(PrefUtils.getPreferences(program.app).getBoolean("LOGGED_OUT", false));
        // the chat server no longer knows the account: the number signs up anew
        assertNotEquals(program.me.getSeq(), program.signUp("device-again", "390000000631").path("seq").asText());
    }

    /** The activity the app starts next, created as the system would. */
    private Activity open(Class<? extends Activity> type) throws Exception {
        Intent intent = program.awaitActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
