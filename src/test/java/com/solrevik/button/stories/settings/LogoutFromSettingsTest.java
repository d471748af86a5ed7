package com.solrevik.button.stories.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.solrevik.button.LogoutActivity;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.prefs.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * P5 logout from the start: MyVeon's settings, the general settings' "logout" and its confirmation end the session
 * and open the onboarding (what the logout itself does: LogoutTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.logoutsettings", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class LogoutFromSettingsTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000641");
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void logoutFromSettingsOpensOnboarding() throws Exception {
        program.openSettingsItem(R.id.settings_all_account_item);
        FragmentActivity general = (FragmentActivity) open(GeneralSettingsActivity.class);
        program.await("the general settings", () -> general.findViewById(R.id.logout) != null);
        touch(general.findViewById(R.id.logout));
        DialogFragment[] confirm = new DialogFragment[1];
        program.await("the confirmation", () -> {
            for (Fragment shown : general.getSupportFragmentManager().getFragments()) {
                confirm[0] = (DialogFragment) shown.getChildFragmentManager().findFragmentByTag("LOGOUT");
                if (confirm[0] != null && confirm[0].getDialog() != null) return true;
            }
            return false;
        });
        touch(confirm[0].getDialog().findViewById(R.id.positive_button));
        open(LogoutActivity.class);
        Intent next = program.awaitActivity();

        assertEquals(VeonActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PrefUtils.getPreferences(program.app).contains("SEQ"));
        assertTrue(PrefUtils.getPreferences(program.app).getBoolean("LOGGED_OUT", false));
    }

    /** The activity the app starts next, created as the system would. */
    private Activity open(Class<? extends Activity> type) throws Exception {
        Intent intent = program.awaitActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
