package com.solrevik.button.stories.settings;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.location.LocationTracker;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.ShadowPostingResultReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.readsInOrder;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.withText;
import static com.solrevik.button.stories.SignedInHome.back;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P5 privacy from the start: the settings list's privacy row opens the privacy screen, whose switches read their words in
 * order inside the window; the last-seen switch turned off goes to the chat server, stays off on the screen once the server's answer is back, and a screen opened later
 * shows it off. A sandbox of its own (the application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.privacy", qualifiers = "w360dp-h800dp", shadows = ShadowPostingResultReceiver.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrivacySettingsTest {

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
    public void lastSeenTurnedOffStaysOff() throws Exception {
        program.openSettingsItem(R.id.settings_all_privacy_item);
        Intent open = program.awaitActivity();
        assertEquals(PrivacySettingsActivity.class.getName(), open.getComponent().getClassName());
        PrivacySettingsActivity screen = Robolectric.buildActivity(PrivacySettingsActivity.class, open).setup().get();
        SwitchCompat lastSeen = screen.findViewById(R.id.last_seen);
        program.await("the switch on", lastSeen::isChecked);
        // the toolbar's back with its arrow, then the switches with their words, in order inside the window, the public profile's ones shown while it is on
        View window = screen.getWindow().getDecorView();
        program.await("the public profile's rows", () -> withText(window, "Show my gender") != null);
        readsInOrder(window, back(window), "Share my location", "Show when I was last seen", "Appear in the public directory",
                "Show my gender", "Show my birthday", "Show my relationship status", "Show the city I live in");
        View last = withText(window, "Show the city I live in");
        int[] at = new int[2];
        last.getLocationInWindow(at);
        assertTrue("the last switch ends at y " + (at[1] + last.getHeight()), at[1] + last.getHeight() <= window.getHeight());

        touch(withText(window, "Show when I was last seen"));
        // before the server's answer the own user is stored again (each update of it is published to the screen): the
        // switch stays off, and the old value is not sent again
        UserStore.updateUser(program.app, UserStore.getCurrentUser());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lastSeen.isChecked());
        program.await("the change saved", () -> Boolean.FALSE.equals(UserStore.getCurrentUser().getPremium()));
        assertFalse(lastSeen.isChecked());
        assertFalse(lastSeenAtServer());

        PrivacySettingsActivity later = Robolectric.buildActivity(PrivacySettingsActivity.class, open).setup().get();
        program.await("the screen filled", () -> ((SwitchCompat) later.findViewById(R.id.appear_in_public)).isChecked());
        assertFalse(((SwitchCompat) later.findViewById(R.id.last_seen)).isChecked());
        assertFalse(lastSeenAtServer());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.p5.location")
    public void locationSharingTurnedOnReachesTheServerAsOn() throws Exception {
        shadowOf(program.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(program.app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationTracker.getInstance(program.app).refreshLocationSettings();
        program.openSettingsItem(R.id.settings_all_privacy_item);
        PrivacySettingsActivity screen = Robolectric.buildActivity(PrivacySettingsActivity.class, program.awaitActivity()).setup().get();
        program.await("the screen filled", () -> ((SwitchCompat) screen.findViewById(R.id.appear_in_public)).isChecked());
        touch(withText(screen.getWindow().getDecorView(), "Share my location"));
        program.await("the change saved", () -> PrefUtils.getPreferences(program.app).getBoolean("LOCATION_ENABLED", false));
        // the chat server keeps the sharing as on: its location_off is false
        assertFalse(program.profileAtServer().path("state").path("location_off").asBoolean(true));
    }

    /** The user's last-seen preference as the chat server gives it. */
    private boolean lastSeenAtServer() throws Exception {
        return program.profileAtServer().path("pref").path("last_seen").asBoolean(true);
    }
}
