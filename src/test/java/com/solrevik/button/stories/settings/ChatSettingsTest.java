package com.solrevik.button.stories.settings;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;

import com.jaldatro.veon.R;
import com.solrevik.button.prefs.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P5 chat settings as the program runs it (the manifest's application, the screen the settings list opens): the
 * "mute all" switch is stored, a screen opened later shows it on, and the device info update carrying it goes to
 * NetworkService after the presenter's delay. The instrumented-package setting gives this test a sandbox of its
 * own (the application's singletons refuse a second boot in one class loader).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solrevik.button.stories.settings")
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatSettingsTest {

    @Test
    public void muteAllIsStoredShownAgainAndSentToTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        ChatSettingsActivity screen = Robolectric.buildActivity(ChatSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SwitchCompat muteAll = screen.findViewById(R.id.mute_all);
        assertFalse(muteAll.isChecked());

        muteAll.performClick();
        assertTrue(PrefUtils.getPreferences(app).getBoolean("MUTE_ALL", false));

        ChatSettingsActivity later = Robolectric.buildActivity(ChatSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((SwitchCompat) later.findViewById(R.id.mute_all)).isChecked());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        boolean sent = false;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            sent |= "UPDATE_DEVICE_INFO_ACTION".equals(started.getAction())
                    && started.getComponent().getClassName().endsWith(".NetworkService");
        }
        assertTrue("no device info update reached NetworkService", sent);
    }
}
